/*
 * Binds FavoriteFragment's list, pull-to-refresh view and empty-favourites label to views under a
 * source view, and sets them back to null on unbind. Construction fails on a missing or mistyped
 * ID, and a second unbind throws IllegalStateException.
 */
package in.crypto.tracker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.phoenix.PullToRefreshView;

import in.crypto.tracker.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; that null is how a repeat call is detected.
   */
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    // The layout's swipeRefresh ID must hold the pull-to-refresh library's own view type, not the
    // platform refresh layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", PullToRefreshView.class);
    target.noFavLabel = Utils.findRequiredViewAsType(source, R.id.noFavLabel, "field 'noFavLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noFavLabel = null;
  }
}
