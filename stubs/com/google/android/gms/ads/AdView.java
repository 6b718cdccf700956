package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner, which is not served: no ad network is here, so the
 * banner stays empty and takes no room.
 */
public final class AdView extends View {

    public AdView(Context context) {
        super(context);
        // Hidden from the start, whereas the real AdView extends ViewGroup and shows whatever ad
        // it loads.
        setVisibility(GONE);
    }
}
