/*
 * Connects the annotated view fields of DetailsFragment to the views of an inflated layout and
 * later clears them. The constructor assigns each field from its id, and unbind sets them back to
 * null, after which this binding cannot be used again.
 */
package in.crypto.tracker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.crypto.tracker.R;
import in.crypto.tracker.helper.AutoResizeTextView;

public class DetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which is how a second unbind is detected.
   */
  private DetailsFragment target;

  @UiThread
  public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
    this.target = target;
 
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // from source or the view has another type, so all thirteen lookups must succeed for the
    // constructor to finish.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", AutoResizeTextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'tvSymbol'", AutoResizeTextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'tvRank'", AutoResizeTextView.class);
    target.tvPriceUsd = Utils.findRequiredViewAsType(source, R.id.price_usd, "field 'tvPriceUsd'", AutoResizeTextView.class);
    target.tvPriceBtc = Utils.findRequiredViewAsType(source, R.id.price_btc, "field 'tvPriceBtc'", AutoResizeTextView.class);
    // tvVolume comes from the hour_cap_usd id, matching its annotation in DetailsFragment.
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.hour_cap_usd, "field 'tvVolume'", AutoResizeTextView.class);
    target.tvMarketCap = Utils.findRequiredViewAsType(source, R.id.market_cap_usd, "field 'tvMarketCap'", AutoResizeTextView.class);
    target.tvAvailableSupply = Utils.findRequiredViewAsType(source, R.id.available_supply, "field 'tvAvailableSupply'", AutoResizeTextView.class);
    target.tvTotalSupply = Utils.findRequiredViewAsType(source, R.id.total_supply, "field 'tvTotalSupply'", AutoResizeTextView.class);
    target.tvChange1Hour = Utils.findRequiredViewAsType(source, R.id.percent_change_1h, "field 'tvChange1Hour'", AutoResizeTextView.class);
    target.tvChange24Hour = Utils.findRequiredViewAsType(source, R.id.percent_change_24h, "field 'tvChange24Hour'", AutoResizeTextView.class);
    target.tvChange7d = Utils.findRequiredViewAsType(source, R.id.percent_change_7d, "field 'tvChange7d'", AutoResizeTextView.class);
    target.share_fab = Utils.findRequiredViewAsType(source, R.id.share_fab, "field 'share_fab'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so the old view tree can
    // be collected once it is destroyed.
    target.tvName = null;
    target.tvSymbol = null;
    target.tvRank = null;
    target.tvPriceUsd = null;
    target.tvPriceBtc = null;
    target.tvVolume = null;
    target.tvMarketCap = null;
    target.tvAvailableSupply = null;
    target.tvTotalSupply = null;
    target.tvChange1Hour = null;
    target.tvChange24Hour = null;
    target.tvChange7d = null;
    target.share_fab = null;
  }
}
