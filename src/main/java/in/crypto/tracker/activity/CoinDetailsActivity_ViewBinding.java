/*
 * Connects CoinDetailsActivity's toolbar, tab strip and pager fields to views found under a source
 * view, and sets them back to null on unbind. Construction fails when a required ID is missing or
 * has another type, and unbind may run only once.
 */
package in.crypto.tracker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.crypto.tracker.R;
import in.crypto.tracker.helper.CustomViewPager;

public class CoinDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; that null is how a second call is caught and made to throw.
   */
  private CoinDetailsActivity target;

  @UiThread
  public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the exception raised when the ID is absent or not of the
    // requested class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.customViewPager = Utils.findRequiredViewAsType(source, R.id.currencyTabsViewPager, "field 'customViewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.customViewPager = null;
  }
}
