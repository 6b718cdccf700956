/*
 * Retrofit service with two GET calls whose full URL is supplied at call time, each returning a
 * Call for a List of Model.
 */
package in.crypto.tracker;

import in.crypto.tracker.model.Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit all Api url
 */

public interface ApiInterface {
    @GET
    Call<List<Model>> getAllCurrencies(@Url String url);

    @GET
    Call<List<Model>> getCurrency(@Url String url);
}
