/*
 * Fetches one coin by the hosting activity's "id" extra and turns its current price and up to
 * three percentage changes into a line of at most four points: 168, 24 and 1 hours back, then now.
 * The request starts in onCreateView and the series is added in the callback, so the graph stays
 * empty until the answer arrives. A missing body, an empty list or a missing price leaves it
 * empty, and a failed call only logs.
 */
package in.crypto.tracker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import in.crypto.tracker.ApiClient;
import in.crypto.tracker.ApiInterface;
import in.crypto.tracker.R;
import in.crypto.tracker.model.Model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Draws one coin's USD price over the last week, x in hours before now. The ticker gives no
 * history, so the past prices follow from the current one and its 7d, 24h and 1h changes.
 */
public class GraphFragment extends Fragment
{

    GraphView graphView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The layout's root must itself be a GraphView, since the inflated view is cast and
        // returned as the fragment's whole view.
        graphView = (GraphView) inflater.inflate(R.layout.fragment_graph, container, false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getCurrency(getActivity().getIntent().getStringExtra("id")).enqueue(new Callback<List<Model>>()
        {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response)
            {
                // An error status, which Retrofit gives no body, and an empty list both end here
                // without drawing.
                if (response.body() == null || response.body().isEmpty())
                    return;
                Model coin = response.body().get(0);
                if (coin.getPriceUsd() == null || coin.getPriceUsd().isEmpty())
                    return;
                double price = Double.parseDouble(coin.getPriceUsd());
                List<DataPoint> points = new ArrayList<>();
                // Added oldest first so x rises along the series, as a line series expects.
                addPastPrice(points, -168, price, coin.getPercentChange7d());
                addPastPrice(points, -24, price, coin.getPercentChange24h());
                addPastPrice(points, -1, price, coin.getPercentChange1h());
                // The present point is always added, so a coin with no changes at all still gets a
                // one-point series.
                points.add(new DataPoint(0, price));
                graphView.addSeries(new LineGraphSeries<>(points.toArray(new DataPoint[0])));
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t)
            {
                // Nothing is retried or shown to the user; the graph simply stays empty.
                Log.e("Graph Fail", t.toString());
            }
        });
        return graphView;
    }

    /**
     * Adds the price of HOURS ago, which a change of CHANGE percent since then made PRICE:
     * price / (1 + change / 100). A missing change adds no point.
     */
    private static void addPastPrice(List<DataPoint> points, int hours, double price, String change)
    {
        // Example: price 100 with change "25" gives 100 / 1.25 = 80; with "-50" it gives 100 / 0.5
        // = 200. A null or empty change skips the point rather than drawing it at zero.
        if (change != null && !change.isEmpty())
            points.add(new DataPoint(hours, price / (1 + Double.parseDouble(change) / 100)));
    }
}
