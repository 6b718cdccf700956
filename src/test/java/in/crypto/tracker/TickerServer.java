/*
 * A JUnit rule that, before each test, starts a MockWebServer on loopback and rebuilds ApiClient's
 * Retrofit with an interceptor that rewrites every request's scheme, host and port to that server
 * while keeping its path. Tests register answers by path, and any path left unregistered gets 404.
 * Picasso is replaced once per run by a downloader that records each logo URL and then fails it.
 * After each test the Retrofit is cleared and the server is shut down, so the next test builds its
 * own.
 */
package in.crypto.tracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * A ticker server on loopback: the app's own ticker URLs are sent to it. Picasso's logo requests
 * are recorded and never leave the machine.
 */
public class TickerServer extends ExternalResource {

    /**
     * Static and thread-safe because Picasso loads off the test thread and its instance outlives
     * each test; entries pile up over the whole run.
     */
    public static final List<String> logoRequests = new CopyOnWriteArrayList<>();
    /**
     * Set once Picasso's instance has been installed, since Picasso accepts a singleton instance
     * only once per process.
     */
    private static boolean picassoSet;
    public final MockWebServer server = new MockWebServer();
    /**
     * Written on the test thread and read on the server's dispatch thread; serving or failing the
     * same path again replaces the earlier answer.
     */
    private final Map<String, MockResponse> responses = new ConcurrentHashMap<>();

    /** A coin's JSON from name and value pairs, e.g. coin("symbol", "BTC"). */
    public static String coin(String... fields) {
        JsonObject coin = new JsonObject();
        // Fields pair up by index, even entries as names and odd entries as values, so an odd
        // count makes fields[i + 1] throw.
        for (int i = 0; i < fields.length; i += 2) {
            // addProperty stores each value as a JSON string, matching the ticker's all-string
            // fields.
            coin.addProperty(fields[i], fields[i + 1]);
        }
        return coin.toString();
    }

    /** Answers PATH, e.g. "/v1/ticker/bitcoin", with a list of these coins; the answer can be delayed further. */
    public MockResponse serve(String path, String... coins) {
        // With no coins the body is "[]", an empty list rather than an error.
        MockResponse response = new MockResponse().setBody("[" + String.join(",", coins) + "]");
        responses.put(path, response);
        // Returned so a test can tune the answer further, for example with a header delay.
        return response;
    }

    /** Drops every connection to PATH, so that the app's calls fail. */
    public void fail(String path) {
        // The connection closes before any response is sent, so Retrofit calls onFailure rather
        // than onResponse.
        responses.put(path, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
    }

    /** Runs the main looper, where Retrofit's answers land and frames are laid out, until CONDITION holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time; past that, the assertTrue below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Queued main-thread work such as Retrofit callbacks and layout runs only when the
            // looper is idled here, 20 ms of looper time per pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives the server and OkHttp threads time to post their answers to the
            // looper.
            Thread.sleep(10);
        }
    }

    /** The texts of view ID in each row that LIST shows. */
    public static List<String> texts(RecyclerView list, int id) {
        // Idles first so that pending layout passes have added their rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> texts = new ArrayList<>();
        // Only the rows laid out as children, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = responses.get(request.getPath());
                // Retrofit gives a 404 answer a null body, which HomeFragment treats as a failed
                // fetch.
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick any free port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Only scheme, host and port change, so answers are keyed by the path the app would
            // request from the real service.
            HttpUrl local = chain.request().url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build();
        // Cleared first so getClient builds a fresh instance with the app's base URL and
        // converter, which newBuilder then copies.
        ApiClient.retrofit = null;
        // The copy keeps the app's base URL and converter but sends every call through the
        // rewriting client.
        ApiClient.retrofit = ApiClient.getClient().newBuilder().client(client).build();
        // Picasso keeps one instance for the whole run.
        if (!picassoSet) {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    logoRequests.add(uri.toString());
                    // Every load fails, so no logo is ever shown; tests check only the recorded
                    // URLs.
                    throw new IOException("no network in tests");
                }

                @Override
                public void shutdown() {
                }
            }).build());
            picassoSet = true;
        }
    }

    @Override
    protected void after() {
        // Cleared so nothing after this test can reach the server that is about to stop.
        ApiClient.retrofit = null;
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
