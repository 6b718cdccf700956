package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad, which is not served: no ad network is here, so
 * it never loads and shows nothing.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        // Fixed false, whereas the Google Mobile Ads class reports true once a requested ad has
        // finished loading.
        return false;
    }

    public void show() {
    }
}
