package com.yalantis.phoenix;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the pull-to-refresh view of com.yalantis.phoenix, which no registry here serves:
 * the served SwipeRefreshLayout does the pull and calls the listener.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here a subtype of SwipeRefreshLayout's listener, so the inherited setOnRefreshListener
     * accepts it; in the Phoenix library this interface stands alone and the view extends
     * ViewGroup.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
