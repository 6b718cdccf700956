/*
 * Drives the favourite star through MainActivity under Robolectric against the TickerServer rule,
 * checking what MySharedPreference stores and what the home and favourites lists show. Tests star
 * and unstar rows, empty the favourites page, make a pull fail, and destroy activities while
 * delayed answers are still in flight. Pulls go through the pull helper, which calls the
 * SwipeRefreshLayout listener directly.
 */
package in.crypto.tracker.activity;

import static in.crypto.tracker.TickerServer.texts;
import static in.crypto.tracker.TickerServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.crypto.tracker.R;
import in.crypto.tracker.TickerServer;
import in.crypto.tracker.helper.MySharedPreference;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public TickerServer ticker = new TickerServer();

    @Test
    public void starTogglesTheFavourite() throws Exception {
        MainActivity activity = MainActivityTest.start(ticker);
        RecyclerView list = MainActivityTest.homeList(activity);
        MySharedPreference preference = new MySharedPreference();
        // Nothing stored yet reads as null; after the star is cleared it reads as an empty list
        // instead.
        assertNull(preference.getFavorites(activity));

        // Row 1 is ETH, because start serves BTC, ETH and LTC in rank order.
        list.getChildAt(1).findViewById(R.id.favBtn).performClick();
        texts(list, R.id.name);
        ImageView star = (ImageView) list.getChildAt(1).findViewById(R.id.favBtn);
        assertEquals(Arrays.asList("ETH"), preference.getFavorites(activity));
        assertEquals("fav", star.getTag());
        // Robolectric's shadow gives the resource the drawable was loaded from, so this checks the
        // icon itself and not only the tag.
        assertEquals(R.drawable.fav, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("unfav", list.getChildAt(0).findViewById(R.id.favBtn).getTag());

        star.performClick();
        texts(list, R.id.name);
        assertEquals(Collections.emptyList(), preference.getFavorites(activity));
        assertEquals("unfav", list.getChildAt(1).findViewById(R.id.favBtn).getTag());
    }

    @Test
    public void favouritesPageListsTheStarredCoins() throws Exception {
        MainActivity activity = MainActivityTest.start(ticker);
        // Written straight to preferences before page 1 is shown, in the order the list is
        // expected to keep.
        new MySharedPreference().addFavorite(activity, "BTC");
        new MySharedPreference().addFavorite(activity, "LTC");
        activity.viewPager.setCurrentItem(1);
        View page = activity.favoriteFragment.getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("BTC", "LTC"), texts(list, R.id.currency_symbol));
        assertEquals(View.GONE, page.findViewById(R.id.noFavLabel).getVisibility());

        // Un-starring reloads the page without that coin.
        list.getChildAt(0).findViewById(R.id.favBtn).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("LTC"), texts(list, R.id.currency_symbol));
        list.getChildAt(0).findViewById(R.id.favBtn).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noFavLabel).getVisibility());

        // A pull refetches; a failed fetch says so.
        int requests = ticker.server.getRequestCount();
        // The next ticker request fails, so the pull below is expected to end in the failure
        // toast.
        ticker.fail("/v1/ticker/");
        pull(page.findViewById(R.id.swipeRefresh));
        waitFor(() -> "Unable to fetch New Data".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one request per pull: with n counted before, n + 1 after.
        assertEquals(requests + 1, ticker.server.getRequestCount());
    }

    @Test
    public void favouritesPageOutlivesBadAnswersAndLeaving() throws Exception {
        // Opened on the favourites page, against a ticker that answers 404.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Only create has run, so switching to page 1 here makes the favourites page the one shown
        // when the activity starts.
        controller.get().viewPager.setCurrentItem(1);
        View page = controller.start().postCreate(null).resume().visible().get().favoriteFragment.getView();
        waitFor(() -> "Unable to fetch New Data".equals(ShadowToast.getTextOfLatestToast()));
        ticker.serve("/v1/ticker/");
        pull(page.findViewById(R.id.swipeRefresh));
        waitFor(() -> page.findViewById(R.id.noFavLabel).getVisibility() == View.VISIBLE);

        // An answer or a failure that comes after the user has left is dropped.
        int requests = ticker.server.getRequestCount();
        // The 300 ms header delay keeps the answer in flight after the activity built next has
        // already been destroyed.
        ticker.serve("/v1/ticker/", "{}").setHeadersDelay(300, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // One full setup yields two ticker requests: n before, n + 2 after.
        waitFor(() -> ticker.server.getRequestCount() == requests + 2);
        // Same delay, but the connection drops mid-body, so what arrives late is a failure.
        ticker.serve("/v1/ticker/", "{}").setHeadersDelay(300, TimeUnit.MILLISECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // No assertion follows; the second outlasts both 300 ms delays, so late callbacks run
        // while the test is still alive.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * What a pull ends in. Robolectric runs the spinner's animation but never calls the view's own
     * end of it, where SwipeRefreshLayout calls its listener, so the listener is called here.
     */
    private static void pull(View view) throws ReflectiveOperationException {
        // Looked up on SwipeRefreshLayout itself because getDeclaredField does not see inherited
        // fields and the view may be a subclass such as PullToRefreshView.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }
}
