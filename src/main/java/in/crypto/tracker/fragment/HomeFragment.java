/*
 * Builds the ticker request once in onCreateView, then sends a clone of it on first show and on
 * every pull to refresh. Each successful answer replaces currencyList and builds a new adapter,
 * both of which MainActivity's search reads directly. Failures stop the spinner and, while the
 * fragment is attached, show a toast. A fresh banner goes into the adView container on every
 * resume.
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
import android.widget.Toast;

import com.yalantis.phoenix.PullToRefreshView;

import in.crypto.tracker.ApiClient;
import in.crypto.tracker.ApiInterface;
import in.crypto.tracker.App;
import in.crypto.tracker.R;
import in.crypto.tracker.adapters.CurrenciesAdapter;
import in.crypto.tracker.model.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists every coin of the ticker.
 */
public class HomeFragment extends Fragment
{

    RecyclerView recyclerView;
    PullToRefreshView swipeRefreshLayout;
    /**
     * Public and null until the first successful fetch; MainActivity checks for null before
     * filtering through it.
     */
    public CurrenciesAdapter currenciesAdapter;
    /**
     * Replaced, not cleared, on each fetch, so it holds the last full answer that the search
     * filters from.
     */
    public List<Model> currencyList = new ArrayList<>();
    private View view;
    /**
     * The template request: it is never enqueued itself, only its clones are.
     */
    Call<List<Model>> call;
    App app;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.listView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        // Kept for onResume, which needs the App to insert the banner.
        app = (App) getActivity().getApplication();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        call = ApiClient.getClient().create(ApiInterface.class).getAllCurrencies("https://api.coinmarketcap.com/v1/ticker/");
        loadData();
        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the page; loadAd empties the container first, so banners do not
        // stack.
        app.loadAd(view.findViewById(R.id.adView));
    }


    public void loadData()
    {
        // The spinner is stopped on every path below, success, error status or failure.
        swipeRefreshLayout.setRefreshing(true);
        // Cloned because a Retrofit Call runs only once.
        call.clone().enqueue(new Callback<List<Model>>()
        {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response)
            {
                // An error status has no body: it is a failed fetch.
                if (response.body() == null)
                {
                    // Routing through onFailure makes an error status log, stop the spinner and
                    // toast the same way a network failure does, for example "HTTP 404".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The parsed list is kept as the same object the adapter gets, so the search
                // filters from exactly what was fetched.
                currencyList = response.body();
                // A new adapter per fetch with the full list, so a filter shown before the refresh
                // is dropped.
                currenciesAdapter = new CurrenciesAdapter(currencyList, R.layout.llst_item, getActivity(), HomeFragment.this);
                recyclerView.setAdapter(currenciesAdapter);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t)
            {
                Log.e("Home Fail", t.toString());
                swipeRefreshLayout.setRefreshing(false);
                // The answer can land after the fragment has left its activity, when getActivity
                // would give no context for the toast.
                if (isAdded())
                    Toast.makeText(getActivity(), "Unable to fetch New Data", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
