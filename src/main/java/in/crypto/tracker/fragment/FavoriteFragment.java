/*
 * Lists the coins the user has marked as favorites, in a pull-to-refresh list. onCreateView builds
 * one Retrofit call template for the full ticker list, and loadData clones and enqueues it after
 * the first layout, on each pull and whenever the page becomes visible. The callback keeps only
 * the coins that the adapter's checkFavItem accepts, shows a label when none remain, and stops the
 * refresh spinner on both success and failure. filter narrows a list by name or symbol for a
 * search query.
 */
package in.crypto.tracker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.phoenix.PullToRefreshView;

import in.crypto.tracker.ApiClient;
import in.crypto.tracker.ApiInterface;
import in.crypto.tracker.App;
import in.crypto.tracker.R;
import in.crypto.tracker.adapters.FavoritesAdapter;
import in.crypto.tracker.model.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteFragment extends Fragment
{

    @BindView(R.id.listView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    PullToRefreshView swipeRefreshLayout;
    @BindView(R.id.noFavLabel)
    TextView noFavLabel;
    public FavoritesAdapter favoritesAdapter;
    ApiInterface apiService;
    /**
     * Full list from the latest successful fetch; replaced, not merged, on each load.
     */
    public List<Model> currencyList = new ArrayList<>();
    /**
     * Favorites currently shown; the same list object is handed to each new adapter.
     */
    public List<Model> filterList = new ArrayList<>();
    private View view;
    Call<List<Model>> call;
    App app;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_fav, container, false);
        ButterKnife.bind(this, view);
        app = (App) getActivity().getApplication();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The interface is given a full URL rather than a path.
        call = apiService.getAllCurrencies("https://api.coinmarketcap.com/v1/ticker/");

        // Posting delays the first load until the view is attached and laid out, so the spinner
        // can be shown.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadData();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadData();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;
    }


    /**
     * Called whenever the fragment's visibility as a page changes. Data reloads each time it
     * becomes visible; before onCreateView, the first load there does it.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        super.setMenuVisibility(menuVisible);
        // loadData also drives swipeRefreshLayout, which must already be bound, so a non-null call
        // doubles as a sign that the views exist.
        if (menuVisible && call != null)
        {
            loadData();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        app.loadAd(view.findViewById(R.id.adView));
    }


    public void loadData()
    {
        swipeRefreshLayout.setRefreshing(true);
        // Cloning gives a fresh copy to run each time, since a Retrofit call can run once; the
        // template held in call is itself never enqueued.
        call.clone().enqueue(new Callback<List<Model>>()
        {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response)
            {
                // Dropped once the user has left the screen.
                if (!isAdded())
                    return;
                // An error status has no body: it is a failed fetch.
                if (response.body() == null)
                {
                    // Sends an error status through the failure path as a message such as "HTTP
                    // 503", so the spinner stops and the toast shows.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().isEmpty())
                    Log.e("Fav", "Currency: " + response.body().get(0).getName());
                currencyList = response.body();

                filterList.clear();
                // A new adapter is set on every load; its list is filled only after it is
                // attached, and notifyDataSetChanged below refreshes it.
                favoritesAdapter = new FavoritesAdapter(filterList, R.layout.llst_item, getActivity(), FavoriteFragment.this);
                recyclerView.setAdapter(favoritesAdapter);
                for (Model coin : currencyList)
                {

                    // A fetched coin is kept only if the adapter reports it as a favorite; the
                    // kept coins stay in the server's order.
                    if (favoritesAdapter.checkFavItem(coin))
                    {
                        filterList.add(coin);
                    }
                }

                if (filterList.size() > 0)
                    noFavLabel.setVisibility(View.GONE);
                else
                    noFavLabel.setVisibility(View.VISIBLE);

                favoritesAdapter.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t)
            {
                Log.e("Home Fail", t.toString());
                // The spinner is stopped even when the user has left, but the toast needs an
                // attached activity.
                swipeRefreshLayout.setRefreshing(false);
                if (isAdded())
                    Toast.makeText(getActivity(), "Unable to fetch New Data", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Returns a new list of the models whose lowercased name or symbol contains the lowercased
     * query, in input order, leaving models unchanged. For "bt", a coin with symbol BTC matches;
     * an empty query matches every model, and a null query, name or symbol throws
     * NullPointerException.
     */
    public List<Model> filter(List<Model> models, String query)
    {
        query = query.toLowerCase();

        final List<Model> filteredModelList = new ArrayList<>();
        for (Model model : models)
        {
            final String text = model.getName().toLowerCase();
            final String symbol = model.getSymbol().toLowerCase();
            if (text.contains(query) || symbol.contains(query))
            {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
