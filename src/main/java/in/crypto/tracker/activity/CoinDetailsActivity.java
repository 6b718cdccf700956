/*
 * Shows one coin's detail screen. It reads the coin's symbol and name from the launching Intent,
 * passes the symbol to a tabbed pager, and puts the coin's logo and name in the toolbar. The
 * Intent keys "SYMBOL", "id" and "name" must match the keys the currency adapters put when a row
 * is tapped.
 */
package in.crypto.tracker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import in.crypto.tracker.R;
import in.crypto.tracker.fragment.DetailsFragment;
import in.crypto.tracker.fragment.GraphFragment;
import in.crypto.tracker.helper.CustomViewPager;
import in.crypto.tracker.helper.SectionsPagerAdapter;

public class CoinDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.currencyTabsViewPager)
    public CustomViewPager customViewPager;

    private SectionsPagerAdapter sectionsPagerAdapter;

    DetailsFragment detailsFragment;
    GraphFragment graphFragment;
    String img_url;
    TextView toolbar_title;
    ImageView toolbar_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_details);
        // Must follow setContentView so the annotated views exist in the inflated layout; before
        // this call toolbar, tabLayout and customViewPager are null.
        ButterKnife.bind(this);
        // Registering the toolbar makes getSupportActionBar below refer to it.
        setSupportActionBar(toolbar);

        String symbol = getIntent().getStringExtra("SYMBOL");
        String id = getIntent().getStringExtra("id");

        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),symbol);
        customViewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        customViewPager.setOffscreenPageLimit(2);

        // Builds one tab per adapter page and keeps the selected tab and the visible page in step.
        tabLayout.setupWithViewPager(customViewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        detailsFragment = DetailsFragment.newInstance();
        graphFragment = new GraphFragment();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Same logo endpoint the list adapters use, keyed by the coin symbol.
        img_url = "https://chasing-coins.com/api/v1/std/logo/" + symbol;
        toolbar_icon = toolbar.findViewById(R.id.toolbar_img);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // The launcher icon shows until the logo has loaded.
        Picasso.with(this).load(img_url).placeholder(R.mipmap.ic_launcher).into(toolbar_icon);
        toolbar_title.setText(getIntent().getStringExtra("name"));

    }

    /**
     * A public void method taking a View is the form that a layout's onClick attribute needs; it
     * opens ToolsActivity with no extras.
     */
    public void buyButtonOnClick(View view){

        Intent i = new Intent(this,ToolsActivity.class);
        startActivity(i);
    }
}
