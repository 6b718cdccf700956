/*
 * Gives the coin details pager its two pages: details, built for the symbol passed at
 * construction, and a graph that reads the coin's id from the activity's intent on its own.
 */
package in.crypto.tracker.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.crypto.tracker.fragment.DetailsFragment;
import in.crypto.tracker.fragment.GraphFragment;

/**
 * The two tabs of one coin: its details, then its graph.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final String symbol;

    public SectionsPagerAdapter(FragmentManager fm, String symbol) {
        super(fm);
        this.symbol = symbol;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call; FragmentPagerAdapter calls getItem only for a position it
        // holds no fragment for yet.
        return position == 0 ? DetailsFragment.newInstance(symbol) : new GraphFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Details" : "Graph";
    }
}
