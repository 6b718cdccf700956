/*
 * Lazily builds and caches one Retrofit with a Gson converter; every API interface in the app is
 * created from it, so a change to the base URL or converter reaches all calls.
 */
package in.crypto.tracker;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, built on first use. The ticker's calls take URLs relative to it.
 */
public class ApiClient {

    /**
     * Package-visible and not final: TickerServer assigns it directly and clears it to null, and
     * getClient rebuilds it only while it is null.
     */
    static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.coinmarketcap.com/v1/ticker/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
