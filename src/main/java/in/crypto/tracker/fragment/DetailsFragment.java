/*
 * Shows one coin's market figures and lets the user share a screenshot of them. onCreateView
 * inflates the layout, binds the views, reads the coin id, name and symbol from the host
 * activity's intent, builds one Retrofit call for that id and starts it through loadData. The
 * callback fills each field and uses N/A where a value is null or empty. The share button goes
 * through isStoragePermissionGranted, which either allows shareImage at once or asks for storage
 * permission, after which onRequestPermissionsResult calls shareImage. COIN_NAME is static, so it
 * holds the label from the most recently created view of this class, and shareImage reads it
 * later.
 */
package in.crypto.tracker.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.yalantis.phoenix.PullToRefreshView;

import in.crypto.tracker.ApiClient;
import in.crypto.tracker.ApiInterface;
import in.crypto.tracker.App;
import in.crypto.tracker.R;
import in.crypto.tracker.helper.AutoResizeTextView;
import in.crypto.tracker.helper.ScreenShott;
import in.crypto.tracker.model.Model;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsFragment extends Fragment implements PullToRefreshView.OnRefreshListener
{

    public static final String TAG = "DetailsFrag";
    /**
     * Label of the form "Name (SYM)", set in onCreateView and used in the share text; being
     * static, it is shared by every instance of the fragment.
     */
    public static String COIN_NAME;
    /**
     * Bundle key under which newInstance(String) stores the symbol; onCreateView takes its coin
     * from the activity's intent, not from these arguments.
     */
    private static final String ARG_SYMBOL = "symbol";
    ApiInterface apiService;
    @BindView(R.id.name)
    AutoResizeTextView tvName;
    @BindView(R.id.symbol)
    AutoResizeTextView tvSymbol;
    @BindView(R.id.rank)
    AutoResizeTextView tvRank;
    @BindView(R.id.price_usd)
    AutoResizeTextView tvPriceUsd;
    @BindView(R.id.price_btc)
    AutoResizeTextView tvPriceBtc;
    @BindView(R.id.hour_cap_usd)
    AutoResizeTextView tvVolume;
    @BindView(R.id.market_cap_usd)
    AutoResizeTextView tvMarketCap;
    @BindView(R.id.available_supply)
    AutoResizeTextView tvAvailableSupply;
    @BindView(R.id.total_supply)
    AutoResizeTextView tvTotalSupply;
    @BindView(R.id.percent_change_1h)
    AutoResizeTextView tvChange1Hour;
    @BindView(R.id.percent_change_24h)
    AutoResizeTextView tvChange24Hour;
    @BindView(R.id.percent_change_7d)
    AutoResizeTextView tvChange7d;
    @BindView(R.id.share_fab)
    Button share_fab;
    /**
     * Single Retrofit call for this coin, built in onCreateView; Retrofit lets a call be enqueued
     * only once, so loadData needs a call that has not run yet.
     */
    Call<List<Model>> call;
    App app;
    /**
     * Inflated root view, kept so shareImage can screenshot it and onResume can find the ad view
     * in it.
     */
    public View view;
    /**
     * Placeholder text shown in any field whose value arrives null or empty.
     */
    private static final String NOT_AVAILABLE = "N/A";


    /**
     * @param symbol the coin symbol.
     * @return A new instance of fragment DetailsFragment.
     */

    public static DetailsFragment newInstance(String symbol)
    {
        // Arguments stored in a Bundle survive the system re-creating the fragment, unlike
        // constructor parameters.
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SYMBOL, symbol);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments; the screen still works because onCreateView reads
     * everything from the activity intent.
     */
    public static DetailsFragment newInstance()
    {
        return new DetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_details, container, false);
        // ButterKnife fills the @BindView fields through DetailsFragment_ViewBinding, so a missing
        // or mistyped id fails here rather than on first use.
        ButterKnife.bind(this, view);
        app = (App) getActivity().getApplication();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The intent extras are read with differently cased keys, "name" and "SYMBOL"; if one is
        // absent, string concatenation writes "null" in its place, e.g. "Bitcoin (null)".
        COIN_NAME = getActivity().getIntent().getStringExtra("name") + " (" + getActivity().getIntent().getStringExtra("SYMBOL") + ")";
        // The request is keyed by the intent's "id" extra, not by the symbol.
        call = apiService.getCurrency(getActivity().getIntent().getStringExtra("id"));
        // Must follow the assignment of call, which loadData enqueues.
        loadData();

        // The application's interstitial ad is shown only when it has already finished loading;
        // otherwise the screen opens without it.
        if (app.interstitialAd.isLoaded())
        {
            app.interstitialAd.show();
        }
        share_fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When permission is still missing, the request is made now and the share happens
                // later from onRequestPermissionsResult instead.
                if (isStoragePermissionGranted())
                {
                    shareImage();
                }

            }
        });

        return view;
    }

    @Override
    public void onRefresh()
    {

    }

    /**
     * Enqueues call on Retrofit's background executor; the callback runs on the main thread, where
     * the views may be set. The call object is enqueued as is, not cloned.
     */
    public void loadData()
    {
        call.enqueue(new Callback<List<Model>>()
        {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response)
            {
                // Dropped once the user has left the screen; with no coin in the answer, the fields
                // keep their layout defaults as on a failure.
                if (!isAdded() || response.body() == null || response.body().isEmpty())
                    return;
                // Logs the whole first coin as JSON at error level.
                Log.e("Home", "Currency: " + new Gson().toJson(response.body().get(0)));

                // Only the first coin in the list is shown; name, symbol and rank are set as
                // received, with no N/A fallback.
                tvName.setText(response.body().get(0).getName());
                tvSymbol.setText(response.body().get(0).getSymbol());
                tvRank.setText(response.body().get(0).getRank());

                // Dollar amounts are parsed and rounded to two decimals, e.g. "43210.5678" becomes
                // "$ 43210.57"; a non-numeric string makes parseDouble throw
                // NumberFormatException. The format uses the default locale, so the decimal mark
                // may be a comma.
                if (response.body().get(0).getPriceUsd() != null && !response.body().get(0).getPriceUsd().isEmpty())
                    tvPriceUsd.setText(String.format("$ %.2f", Double.parseDouble(response.body().get(0).getPriceUsd())));
                else
                    tvPriceUsd.setText(NOT_AVAILABLE);

                // The BTC price keeps the server's digits unchanged; only a suffix is added.
                if (response.body().get(0).getPriceBtc() != null && !response.body().get(0).getPriceBtc().isEmpty())
                    tvPriceBtc.setText(response.body().get(0).getPriceBtc() + " BTC");
                else
                    tvPriceBtc.setText(NOT_AVAILABLE);

                if (response.body().get(0).get24hVolumeUsd() != null && !response.body().get(0).get24hVolumeUsd().isEmpty())
                    tvVolume.setText(String.format("$ %.2f", Double.parseDouble(response.body().get(0).get24hVolumeUsd())));
                else
                    tvVolume.setText(NOT_AVAILABLE);

                if (response.body().get(0).getMarketCapUsd() != null && !response.body().get(0).getMarketCapUsd().isEmpty())
                    tvMarketCap.setText(String.format("$ %.2f", Double.parseDouble(response.body().get(0).getMarketCapUsd())));
                else
                    tvMarketCap.setText(NOT_AVAILABLE);

                // Supplies are followed by the coin symbol, e.g. "18000000.0 BTC".
                if (response.body().get(0).getAvailableSupply() != null && !response.body().get(0).getAvailableSupply().isEmpty())
                    tvAvailableSupply.setText(response.body().get(0).getAvailableSupply() + " " + response.body().get(0).getSymbol());
                else
                    tvAvailableSupply.setText(NOT_AVAILABLE);

                if (response.body().get(0).getTotalSupply() != null && !response.body().get(0).getTotalSupply().isEmpty())
                    tvTotalSupply.setText(response.body().get(0).getTotalSupply() + " " + response.body().get(0).getSymbol());
                else
                    tvTotalSupply.setText(NOT_AVAILABLE);

                // Percent changes are shown as received with a % sign; their color is chosen
                // further down.
                if (response.body().get(0).getPercentChange1h() != null && !response.body().get(0).getPercentChange1h().isEmpty())
                    tvChange1Hour.setText(response.body().get(0).getPercentChange1h() + "%");
                else
                    tvChange1Hour.setText(NOT_AVAILABLE);

                if (response.body().get(0).getPercentChange24h() != null && !response.body().get(0).getPercentChange24h().isEmpty())
                    tvChange24Hour.setText(response.body().get(0).getPercentChange24h() + "%");
                else
                    tvChange24Hour.setText(NOT_AVAILABLE);

                if (response.body().get(0).getPercentChange7d() != null && !response.body().get(0).getPercentChange7d().isEmpty())
                    tvChange7d.setText(response.body().get(0).getPercentChange7d() + "%");
                else
                    tvChange7d.setText(NOT_AVAILABLE);

                //Change Color
                if (response.body().get(0).getPercentChange1h() != null && !response.body().get(0).getPercentChange1h().isEmpty())
                {
                    // A minus sign anywhere marks a fall: "-1.25" turns red, while "0.8" and "0"
                    // turn green.
                    if (response.body().get(0).getPercentChange1h().contains("-"))
                        tvChange1Hour.setTextColor(getResources().getColor(R.color.red));
                    else
                        tvChange1Hour.setTextColor(getResources().getColor(R.color.green));

                }
                else
                    tvChange1Hour.setText(NOT_AVAILABLE);

                if (response.body().get(0).getPercentChange24h() != null && !response.body().get(0).getPercentChange24h().isEmpty())
                {
                    if (response.body().get(0).getPercentChange24h().contains("-"))
                        tvChange24Hour.setTextColor(getResources().getColor(R.color.red));
                    else
                        tvChange24Hour.setTextColor(getResources().getColor(R.color.green));

                }
                else
                    tvChange24Hour.setText(NOT_AVAILABLE);

                if (response.body().get(0).getPercentChange7d() != null && !response.body().get(0).getPercentChange7d().isEmpty())
                {
                    if (response.body().get(0).getPercentChange7d().contains("-"))
                        tvChange7d.setTextColor(getResources().getColor(R.color.red));
                    else
                        tvChange7d.setTextColor(getResources().getColor(R.color.green));

                }
                else
                    tvChange7d.setText(NOT_AVAILABLE);


            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t)
            {
                // On a failed fetch only a log line is written; the views keep their layout text.
                Log.e("Home Fail", t.toString());
            }
        });
    }


    /**
     * Screenshots the fragment's root view, saves it under the name tmp_share and offers it to
     * other apps through the system chooser. Called only once storage permission is known to be
     * held.
     */
    private void shareImage()
    {

        Uri imageUri = null;

        // Captures the view as drawn at this moment, so the figures are whatever loadData has set
        // so far.
        Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);

        File imagePath = null;
        try
        {
            // Any failure while saving ends the share with a toast, so no intent is built without
            // a file.
            imagePath = ScreenShott.getInstance().saveScreenshotToPicturesFolder(getActivity(), bitmap, "tmp_share");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(), "Unable to save Screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            imageUri = FileProvider.getUriForFile(
                    getContext(),
                    getActivity().getApplicationContext()
                            .getPackageName() + ".in.crypto.tracker.provider", imagePath);
        }
        else
        {
            imageUri = Uri.fromFile(imagePath);
        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Lets the receiving app open the content URI without holding a storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        // Share text built from COIN_NAME, the app's package name and a fixed web address.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Latest " + COIN_NAME + " Prices from ExampleCoins. Download our app  https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " or visit us online at http://coins.example");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        try
        {
            // createChooser asks the user for a target each time; the catch covers a device with
            // no app able to take the intent.
            startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(getContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when sharing may proceed now. On Android 6.0 and later a missing permission
     * triggers a system request with code 1 and returns false, so the caller must not share yet.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                Log.v(TAG, "Permission is granted");
                return true;
            }
            else
            {

                Log.v(TAG, "Permission is revoked");
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Receives the answer to the request made in isStoragePermissionGranted. requestCode is not
     * checked and only the first result counts: if it is granted, the pending share runs now. An
     * empty result array, which the platform delivers when the dialog is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            shareImage();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loads a banner into this layout's adView on every resume through the application object.
        app.loadAd(view.findViewById(R.id.adView));

    }
}
