/*
 * Starts MainActivity under Robolectric against a TickerServer answering three coins and checks
 * how the home list renders them, how the toolbar search filters whichever page is shown, and that
 * both pages carry a banner. start and homeList are shared with FavoritesTest: start queues the
 * coins and waits until the home list holds three rows, and homeList reads that list from the home
 * fragment's view.
 */
package in.crypto.tracker.activity;

import static in.crypto.tracker.TickerServer.coin;
import static in.crypto.tracker.TickerServer.texts;
import static in.crypto.tracker.TickerServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import in.crypto.tracker.R;
import in.crypto.tracker.TickerServer;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher as a user starts it, against a local ticker server: `mvn test -Dtest=MainActivityTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TickerServer ticker = new TickerServer();

    static MainActivity start(TickerServer ticker) throws InterruptedException {
        // BTC has no 7-day change and ETH an empty one, so both kinds of missing value are
        // covered; LTC has every field.
        ticker.serve("/v1/ticker/",
                coin("id", "bitcoin", "name", "Bitcoin", "symbol", "BTC", "rank", "1", "price_usd", "6512.3456",
                        "percent_change_1h", "-0.5", "percent_change_24h", "1.2"),
                coin("id", "ethereum", "name", "Ethereum", "symbol", "ETH", "rank", "2", "price_usd", "300.1",
                        "percent_change_1h", "0", "percent_change_24h", "-2.0", "percent_change_7d", ""),
                coin("id", "litecoin", "name", "Litecoin", "symbol", "LTC", "rank", "3", "price_usd", "50",
                        "percent_change_1h", "1", "percent_change_24h", "2", "percent_change_7d", "-3"));
        // setup runs create through visible, so the activity is fully resumed before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows appear only after the ticker answer is handled, so the count is polled rather than
        // asserted at once.
        waitFor(() -> homeList(activity).getChildCount() == 3);
        return activity;
    }

    static RecyclerView homeList(MainActivity activity) {
        return (RecyclerView) activity.homeFragment.getView().findViewById(R.id.listView);
    }

    @Test
    public void listsEveryCoin() throws Exception {
        MainActivity activity = start(ticker);
        RecyclerView list = homeList(activity);

        assertEquals(Arrays.asList("BTC", "ETH", "LTC"), texts(list, R.id.currency_symbol));
        // Prices and changes are shown as served: 300.1 becomes $300.1, and -2.0 keeps its
        // trailing zero.
        assertEquals(Arrays.asList("$6512.3456", "$300.1", "$50"), texts(list, R.id.price));
        assertEquals(Arrays.asList("1. Bitcoin", "2. Ethereum", "3. Litecoin"), texts(list, R.id.name));
        assertEquals(Arrays.asList("-0.5% (1hr)", "0% (1hr)", "1% (1hr)"), texts(list, R.id.change1h));
        assertEquals(Arrays.asList("1.2% (24hr)", "-2.0% (24hr)", "2% (24hr)"), texts(list, R.id.change24h));
        // A 7-day change that is absent (BTC) or empty (ETH) reads N/A either way.
        assertEquals(Arrays.asList("N/A", "N/A", "-3% (7d)"), texts(list, R.id.change7d));
        int red = activity.getResources().getColor(R.color.red);
        int green = activity.getResources().getColor(R.color.green);
        // Negative changes are red and the rest green: -0.5 is red, 1.2 green, and 0 in row 1
        // counts as green.
        assertEquals(red, ((TextView) list.getChildAt(0).findViewById(R.id.change1h)).getCurrentTextColor());
        assertEquals(green, ((TextView) list.getChildAt(0).findViewById(R.id.change24h)).getCurrentTextColor());
        assertEquals(green, ((TextView) list.getChildAt(1).findViewById(R.id.change1h)).getCurrentTextColor());
        assertEquals(red, ((TextView) list.getChildAt(2).findViewById(R.id.change7d)).getCurrentTextColor());
        // Each row fetches its logo by symbol, as the LTC request shows.
        waitFor(() -> TickerServer.logoRequests.contains("https://chasing-coins.com/api/v1/std/logo/LTC"));
    }

    @Test
    public void searchFiltersTheVisiblePage() throws Exception {
        MainActivity activity = start(ticker);
        RecyclerView list = homeList(activity);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // Matching ignores case and covers names: COIN finds Bitcoin and Litecoin but not
        // Ethereum.
        search.setQuery("COIN", false);
        assertEquals(Arrays.asList("BTC", "LTC"), texts(list, R.id.currency_symbol));
        // ltc does not occur in Litecoin, so this match comes from the symbol.
        search.setQuery("ltc", false);
        assertEquals(Arrays.asList("LTC"), texts(list, R.id.currency_symbol));
        search.setQuery("", false);
        assertEquals(Arrays.asList("BTC", "ETH", "LTC"), texts(list, R.id.currency_symbol));

        // On the favourites page the query filters the favourites alone.
        list.getChildAt(0).findViewById(R.id.favBtn).performClick();
        list.getChildAt(1).findViewById(R.id.favBtn).performClick();
        activity.viewPager.setCurrentItem(1);
        RecyclerView favourites = (RecyclerView) activity.favoriteFragment.getView().findViewById(R.id.listView);
        waitFor(() -> favourites.getChildCount() == 2);
        search.setQuery("eth", false);
        assertEquals(Arrays.asList("ETH"), texts(favourites, R.id.currency_symbol));
        // The home adapter still holds all three coins after a query typed on the favourites page.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void eachScreenHoldsABanner() throws Exception {
        MainActivity activity = start(ticker);
        for (Fragment page : new Fragment[]{activity.homeFragment, activity.favoriteFragment}) {
            ViewGroup ads = (ViewGroup) page.getView().findViewById(R.id.adView);
            // Each page's adView container holds exactly one AdView; the stub hides it, so this
            // checks presence, not display.
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
    }
}
