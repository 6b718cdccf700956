/*
 * Binds saved coins to RecyclerView rows with the same display rules as the all-currencies
 * adapter: symbol, dollar price, rank and name, logo, and sign-coloured 1h, 24h and 7d changes.
 * Each bind checks the stored favourite symbols to set the star icon and its "fav" or "unfav" tag.
 * favClick reads that tag to add or remove the symbol, then asks the owning FavoriteFragment to
 * reload. Tapping a row opens CoinDetailsActivity with the coin's id, name and symbol.
 */
package in.crypto.tracker.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.crypto.tracker.R;
import in.crypto.tracker.activity.CoinDetailsActivity;
import in.crypto.tracker.fragment.FavoriteFragment;
import in.crypto.tracker.helper.AutoResizeTextView;
import in.crypto.tracker.helper.MySharedPreference;
import in.crypto.tracker.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying all favorite currencies data
 */

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.CurrencyViewHolder> {

    private static final String NOT_AVAILABLE = "N/A";
    /**
     * Replaced by the constructor's list, which is shared by reference until setFilter installs a
     * copy.
     */
    private List<Model> currencies = new ArrayList<Model>();
    private int rowLayout;
    private Activity context;
    private MySharedPreference sharedPreference;
    private FavoriteFragment favoriteFragment;


    /**
     * The caller's list is kept by reference. favoriteFragment is the fragment that favClick asks
     * to reload after each toggle.
     */
    public FavoritesAdapter(List<Model> currencies, int rowLayout, Activity context, FavoriteFragment favoriteFragment) {
        this.currencies = currencies;
        this.rowLayout = rowLayout;
        this.context = context;

        sharedPreference = new MySharedPreference();
        this.favoriteFragment = favoriteFragment;
        notifyDataSetChanged();
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the layout id given to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, final int position) {
        // The logo URL is the fixed endpoint path followed by the coin symbol.
        String img_url = "https://chasing-coins.com/api/v1/std/logo/" + currencies.get(position).getSymbol();

        holder.currencySymbol.setText(currencies.get(position).getSymbol());
        holder.price.setText("$" + currencies.get(position).getPriceUsd());
        // Rank comes first, then name, so rank 7 and name Foo give "7. Foo".
        holder.name.setText(currencies.get(position).getRank() + ". " + currencies.get(position).getName());
        Picasso.with(context).load(img_url).into(holder.currencyIcon);

        // Null or empty change strings show N/A; others get a percent sign and a period label, so
        // "-3.4" becomes "-3.4% (1hr)".
        if (currencies.get(position).getPercentChange1h() == null || currencies.get(position).getPercentChange1h().isEmpty()){
            holder.change1h.setText(NOT_AVAILABLE);
        }
        else {
            holder.change1h.setText(currencies.get(position).getPercentChange1h() + "% (1hr)");
        }

        if (currencies.get(position).getPercentChange24h() == null || currencies.get(position).getPercentChange24h().isEmpty()){
            holder.change24h.setText(NOT_AVAILABLE);
        }
        else {
            holder.change24h.setText(currencies.get(position).getPercentChange24h() + "% (24hr)");
        }

        if (currencies.get(position).getPercentChange7d() == null || currencies.get(position).getPercentChange7d().isEmpty()){
            holder.change7d.setText(NOT_AVAILABLE);
        }
        else {
            holder.change7d.setText(currencies.get(position).getPercentChange7d() + "% (7d)");
        }

        // Missing values reset to the name's colours so a recycled row does not keep an old red or
        // green.
        if (currencies.get(position).getPercentChange1h() == null || currencies.get(position).getPercentChange1h().isEmpty()){
            holder.change1h.setText(NOT_AVAILABLE);
            holder.change1h.setTextColor(holder.name.getTextColors());
        }
        else {

            // The sign is detected only by a "-" anywhere in the string: "-0.1" is red, while "2"
            // or "0" is green.
            if (currencies.get(position).getPercentChange1h().contains("-")) {
                holder.change1h.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.change1h.setTextColor(context.getResources().getColor(R.color.green));
            }
        }

        if (currencies.get(position).getPercentChange24h() == null || currencies.get(position).getPercentChange24h().isEmpty()){
            holder.change24h.setText(NOT_AVAILABLE);
            holder.change24h.setTextColor(holder.name.getTextColors());
        }
        else {

            if (currencies.get(position).getPercentChange24h().contains("-")) {
                holder.change24h.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.change24h.setTextColor(context.getResources().getColor(R.color.green));
            }
        }

        if (currencies.get(position).getPercentChange7d() == null || currencies.get(position).getPercentChange7d().isEmpty()){
            holder.change7d.setText(NOT_AVAILABLE);
            holder.change7d.setTextColor(holder.name.getTextColors());
        }
        else {

            if (currencies.get(position).getPercentChange7d().contains("-")) {
                holder.change7d.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.change7d.setTextColor(context.getResources().getColor(R.color.green));
            }
        }

        // The tag stored alongside the icon is the only state favClick uses to choose between add
        // and remove.
        if (checkFavItem(currencies.get(position))) {
            holder.favBtn.setImageResource(R.drawable.fav);
            holder.favBtn.setTag("fav");
        } else {
            holder.favBtn.setImageResource(R.drawable.unfav);
            holder.favBtn.setTag("unfav");
        }

        holder.favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position this row was bound with, not one looked up at click time.
                favClick(position, v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys match those CoinDetailsActivity reads, including the upper-case
                // "SYMBOL".
                Intent intent = new Intent(context, CoinDetailsActivity.class);
                intent.putExtra("id",currencies.get(position).getId());
                intent.putExtra("name",currencies.get(position).getName());
                intent.putExtra("SYMBOL",currencies.get(position).getSymbol());

                context.startActivity(intent);
            }
        });
    }

    /**
     * Copies the incoming list, so later changes by the caller are not seen here, then redraws all
     * rows.
     */
    public void setFilter(List<Model> currenciesList) {
        currencies = new ArrayList<>();
        currencies.addAll(currenciesList);
        notifyDataSetChanged();
    }

    /**
     * Toggles by tag: "unfav" in any case stores the symbol, and any other tag removes it. The
     * icon and the tag are flipped to match, so a second click reverses the first.
     */
    public void favClick(int position, View v) {

        // coin at clicked position
        Model coin = currencies.get(position);

        // v is the star itself, since findViewById on a view returns that view when its own id
        // matches.
        ImageView imagView = v.findViewById(R.id.favBtn);
        if (imagView.getTag().toString().equalsIgnoreCase("unfav")) {
            sharedPreference.addFavorite(v.getContext(), coin.getSymbol());
            imagView.setTag("fav");
            imagView.setImageResource(R.drawable.fav);
        } else {
            sharedPreference.removeFavorite(v.getContext(), coin.getSymbol());
            imagView.setTag("unfav");
            imagView.setImageResource(R.drawable.unfav);
        }
        notifyDataSetChanged();
        // Runs after the preference write so the reload sees the updated favourites.
        favoriteFragment.loadData();
    }

    /**
     * Fetches the stored symbol list on every call and stops at the first exact, case-sensitive
     * match; a null list counts as not saved.
     */
    public boolean checkFavItem(Model checkCoin) {
        boolean check = false;
        List<String> favorites = sharedPreference.getFavorites(context);
        if (favorites != null) {
            for (String coin : favorites) {
                if (coin.equals(checkCoin.getSymbol())) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list is current: the constructor's list or the copy made by
        // setFilter.
        return currencies.size();
    }

    /**
     * Row views are found once here and reused each time the holder is rebound.
     */
    public static class CurrencyViewHolder extends RecyclerView.ViewHolder {
        ImageView currencyIcon;
        AutoResizeTextView currencySymbol;
        AutoResizeTextView price;
        AutoResizeTextView name;
        AutoResizeTextView change1h;
        AutoResizeTextView change24h;
        AutoResizeTextView change7d;
        ImageView favBtn;

        public CurrencyViewHolder(View v) {
            super(v);
            currencyIcon = v.findViewById(R.id.currency_icon);
            currencySymbol = v.findViewById(R.id.currency_symbol);
            price = v.findViewById(R.id.price);
            name = v.findViewById(R.id.name);
            change1h = v.findViewById(R.id.change1h);
            change24h = v.findViewById(R.id.change24h);
            change7d = v.findViewById(R.id.change7d);
            favBtn = v.findViewById(R.id.favBtn);
        }
    }
}
