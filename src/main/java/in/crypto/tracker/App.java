/*
 * Creates one interstitial ad for the whole process when the application starts, and puts a fresh
 * banner view into whatever container a screen hands it.
 */
package in.crypto.tracker;

import android.app.Application;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the ads that every screen shares.
 */
public class App extends Application {

    /**
     * Null until onCreate runs; screens reach it by casting their activity's application to App.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialAd = new InterstitialAd(this);
    }

    /**
     * Puts a banner into the screen's ad container. Screens call it on every resume, so the
     * container's earlier banner goes first.
     */
    public void loadAd(LinearLayout container) {
        container.removeAllViews();
        container.addView(new AdView(this));
    }
}
