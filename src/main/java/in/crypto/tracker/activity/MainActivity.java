/*
 * Hosts a two-page pager of all coins then favourites, linked to a tab strip, and hooks the
 * toolbar's search view to filter whichever page is current. Both fragments are created once with
 * the activity and held in fields, so the search handler reads their lists and adapters directly.
 * Filtering always goes through FavoriteFragment's filter, even for the home page.
 */
package in.crypto.tracker.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import in.crypto.tracker.R;
import in.crypto.tracker.fragment.FavoriteFragment;
import in.crypto.tracker.fragment.HomeFragment;

/**
 * The launcher: every coin on the first page, the favourites on the second, and a search in the
 * toolbar that filters the page on screen.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    ViewPager viewPager;
    /**
     * Held in fields rather than looked up, so getItem hands the pager these same instances and
     * onQueryTextChange reaches the adapters the user sees.
     */
    HomeFragment homeFragment = new HomeFragment();
    FavoriteFragment favoriteFragment = new FavoriteFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the favourites page; getCount keeps positions to
                // 0 and 1.
                return position == 0 ? homeFragment : favoriteFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Coins" : "Favorites";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submit to the search view's default handling, since filtering already ran
        // on every change.
        return false;
    }

    /**
     * Shows the visible page's coins that match the query. The pages keep their whole lists, so
     * a shorter query widens the match again.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // The home adapter stays null until the first successful fetch, so typing before that
        // changes nothing.
        if (viewPager.getCurrentItem() == 0 && homeFragment.currenciesAdapter != null) {
            homeFragment.currenciesAdapter.setFilter(favoriteFragment.filter(homeFragment.currencyList, query));
        } else if (viewPager.getCurrentItem() == 1 && favoriteFragment.favoritesAdapter != null) {
            // The favourites page filters its own filterList, not the full coin list.
            favoriteFragment.favoritesAdapter.setFilter(favoriteFragment.filter(favoriteFragment.filterList, query));
        }
        return true;
    }
}
