/*
 * Robolectric tests of the coin details screen against the rule's local ticker: opening it from a
 * home row, the fields and colours of the details tab, blank details when the coin is absent or
 * the screen is gone, sharing a screenshot after the storage permission, the graph's points and
 * the buy button. Each test serves its coin before the screen is built, since the screen fetches
 * during setup. The helpers idle the main looper until the symbol or graph has been filled.
 */
package in.crypto.tracker.activity;

import static in.crypto.tracker.TickerServer.coin;
import static in.crypto.tracker.TickerServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import in.crypto.tracker.R;
import in.crypto.tracker.TickerServer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinDetailsActivityTest {

    /**
     * A fresh server and Retrofit for each test, both torn down after it.
     */
    @Rule
    public TickerServer ticker = new TickerServer();

    private CoinDetailsActivity start(String id, String name, String symbol) throws InterruptedException {
        // The same three extras, with the same keys, that a home row's click is shown to set: id
        // selects the coin to fetch, name fills the title.
        Intent intent = new Intent().putExtra("id", id).putExtra("name", name).putExtra("SYMBOL", symbol);
        CoinDetailsActivity activity = Robolectric.buildActivity(CoinDetailsActivity.class, intent).setup().get();
        // The symbol view fills only after the fetch answers, so this waits for its text to become
        // non-empty.
        waitFor(() -> ((TextView) activity.findViewById(R.id.symbol)).getText().length() > 0);
        return activity;
    }

    private CoinDetailsActivity startBitcoin() throws InterruptedException {
        // market_cap_usd is served empty and percent_change_7d not at all, so both kinds of
        // missing value are covered.
        ticker.serve("/v1/ticker/bitcoin", coin("id", "bitcoin", "name", "Bitcoin", "symbol", "BTC", "rank", "1",
                "price_usd", "6512.3456", "price_btc", "1.0", "24h_volume_usd", "1000.005", "market_cap_usd", "",
                "available_supply", "17000000.0", "total_supply", "21000000.0",
                "percent_change_1h", "-0.5", "percent_change_24h", "1.25"));
        return start("bitcoin", "Bitcoin", "BTC");
    }

    private static String text(CoinDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowClickOpensTheCoin() throws Exception {
        MainActivity main = MainActivityTest.start(ticker);
        RecyclerView list = MainActivityTest.homeList(main);
        // The second row, which the checks below show is Ethereum.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ethereum", intent.getStringExtra("id"));
        assertEquals("Ethereum", intent.getStringExtra("name"));
        assertEquals("ETH", intent.getStringExtra("SYMBOL"));

        // Served after the intent has been checked but before the screen is built, because the
        // screen fetches during setup.
        ticker.serve("/v1/ticker/ethereum", coin("id", "ethereum", "name", "Ethereum", "symbol", "ETH"));
        CoinDetailsActivity activity = Robolectric.buildActivity(CoinDetailsActivity.class, intent).setup().get();
        assertEquals("Ethereum", text(activity, R.id.toolbar_title));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Details", tabs.getTabAt(0).getText());
        assertEquals("Graph", tabs.getTabAt(1).getText());
        waitFor(() -> "ETH".equals(text(activity, R.id.symbol)));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child; clicking it must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsShowEveryField() throws Exception {
        CoinDetailsActivity activity = startBitcoin();
        assertEquals("Bitcoin", text(activity, R.id.name));
        assertEquals("BTC", text(activity, R.id.symbol));
        assertEquals("1", text(activity, R.id.rank));
        // Two decimals, rounded: 6512.3456 shows as 6512.35, and 1000.005 below as 1000.01.
        assertEquals("$ 6512.35", text(activity, R.id.price_usd));
        assertEquals("1.0 BTC", text(activity, R.id.price_btc));
        assertEquals("$ 1000.01", text(activity, R.id.hour_cap_usd));
        // The empty market cap and the absent 7d change both show N/A.
        assertEquals("N/A", text(activity, R.id.market_cap_usd));
        assertEquals("17000000.0 BTC", text(activity, R.id.available_supply));
        assertEquals("21000000.0 BTC", text(activity, R.id.total_supply));
        assertEquals("-0.5%", text(activity, R.id.percent_change_1h));
        assertEquals("1.25%", text(activity, R.id.percent_change_24h));
        assertEquals("N/A", text(activity, R.id.percent_change_7d));
        // The negative hourly change is red and the positive daily change green.
        assertEquals(activity.getResources().getColor(R.color.red),
                ((TextView) activity.findViewById(R.id.percent_change_1h)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.green),
                ((TextView) activity.findViewById(R.id.percent_change_24h)).getCurrentTextColor());
        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.adView);
        // The banner that App.loadAd puts into the container.
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void detailsStayBlankWithoutACoinOrOnceLeft() throws Exception {
        ticker.serve("/v1/ticker/gone");
        // The delay keeps this answer from arriving until after the screen below has been
        // destroyed.
        ticker.serve("/v1/ticker/bitcoin", coin("id", "bitcoin", "name", "Bitcoin", "symbol", "BTC",
                "percent_change_1h", "-0.5")).setHeadersDelay(300, TimeUnit.MILLISECONDS);
        List<CoinDetailsActivity> shown = new ArrayList<>();
        for (String id : new String[]{"missing", "gone"}) {
            shown.add(Robolectric.buildActivity(CoinDetailsActivity.class, new Intent().putExtra("id", id)).setup().get());
        }
        // Built and torn down at once; its late answer must not fill anything or throw.
        Robolectric.buildActivity(CoinDetailsActivity.class, new Intent().putExtra("id", "bitcoin"))
                .setup().pause().stop().destroy();
        // A full second of wall time, past the 300 ms delay, with the looper idled throughout so
        // every callback runs.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        for (CoinDetailsActivity activity : shown) {
            // Neither the 404 for "missing" nor the empty list for "gone" fills the symbol.
            assertEquals("", text(activity, R.id.symbol));
        }
    }

    @Test
    public void shareSendsAScreenshotOnceStorageIsGranted() throws Exception {
        CoinDetailsActivity activity = startBitcoin();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.share_fab).performClick();
        // Without the permission, the click only asks for it and shares nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both steps are needed: the shadow application must report the permission as held, and
        // the callback is what carries on with the share.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Latest Bitcoin (BTC) Prices from ExampleCoins."));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered through a content URI from the app's provider, pointing at
        // tmp_share.png in Pictures.
        assertEquals("content://in.crypto.tracker.in.crypto.tracker.provider/external/Pictures/tmp_share.png",
                image.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            // Reading at least one byte shows the screenshot was actually written.
            assertTrue(in.read() >= 0);
        }

        // With the permission held, a click shares at once, and says so when no app takes it.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing handles throws, which the
        // screen reports with a toast.
        activity.findViewById(R.id.share_fab).performClick();
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());

        // A screenshot that cannot be saved is not offered.
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/tmp_share.png");
        // A directory in the PNG's place makes opening it for writing fail.
        assertTrue(saved.delete() && saved.mkdir());
        activity.findViewById(R.id.share_fab).performClick();
        assertEquals("Unable to save Screenshot", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> graphPoints(CoinDetailsActivity activity) throws InterruptedException {
        GraphView graph = (GraphView) activity.findViewById(R.id.graph);
        // The series appears only once the fetch has answered.
        waitFor(() -> !graph.getSeries().isEmpty());
        List<String> points = new ArrayList<>();
        // The window from -1000 to 1000 takes in every point, the oldest being at -168.
        for (Iterator<? extends DataPointInterface> i = graph.getSeries().get(0).getValues(-1000, 1000); i.hasNext(); ) {
            DataPointInterface point = i.next();
            points.add(point.getX() + " " + point.getY());
        }
        return points;
    }

    @Test
    public void graphDrawsThePriceLine() throws Exception {
        ticker.serve("/v1/ticker/coin", coin("id", "coin", "name", "Coin", "symbol", "CN", "price_usd", "100",
                "percent_change_1h", "0", "percent_change_24h", "25", "percent_change_7d", "-50"));
        // Price 100: a 25% daily rise gives 100 / 1.25 = 80 a day ago, a 50% weekly fall gives 100
        // / 0.5 = 200, and 0% hourly leaves 100.
        assertEquals(Arrays.asList("-168.0 200.0", "-24.0 80.0", "-1.0 100.0", "0.0 100.0"),
                graphPoints(start("coin", "Coin", "CN")));

        ticker.serve("/v1/ticker/young", coin("id", "young", "name", "Young", "symbol", "YG", "price_usd", "100",
                "percent_change_1h", "0", "percent_change_24h", "25"));
        // With no 7d change the oldest point is left out rather than drawn at zero.
        assertEquals(Arrays.asList("-24.0 80.0", "-1.0 100.0", "0.0 100.0"),
                graphPoints(start("young", "Young", "YG")));
    }

    @Test
    public void buyOpensTools() throws Exception {
        CoinDetailsActivity activity = startBitcoin();
        activity.findViewById(R.id.buy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), intent.getComponent().getClassName());
        // setup only shows that the tools screen starts from that intent without error.
        Robolectric.buildActivity(ToolsActivity.class, intent).setup();
    }
}
