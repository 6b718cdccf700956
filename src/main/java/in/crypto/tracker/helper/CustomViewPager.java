/*
 * A plain ViewPager subclass with no behaviour of its own; it adds nothing beyond the constructor
 * the layout inflater calls.
 */
package in.crypto.tracker.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The coin details screen's pager, as its layout names it.
 */
public class CustomViewPager extends ViewPager {

    /**
     * The two-argument form is the one used when the view is inflated from XML.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
