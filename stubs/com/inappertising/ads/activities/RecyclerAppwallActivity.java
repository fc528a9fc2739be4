// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the wall screen, showing the subclass's adapter.
package com.inappertising.ads.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;

import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAppwallActivity extends AppCompatActivity implements d {

    protected abstract RecyclerViewFooterAdapterImpl fetchAdapter(RecyclerView recyclerView, List<c> items, boolean isInfinite,
                                                                  boolean isNeedBigOffer, String incentButtonTitle, boolean isNoInet);

    /**
     * The view is set before fetchAdapter, whose adapters look up its loading and no-connection
     * views. The coin counter is hidden until a subclass shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("activityTitle");
        if (title != null) {
            setTitle(title);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout coinLayout = new LinearLayout(this);
        coinLayout.setId(R.id.appwall_coin_layout);
        coinLayout.setVisibility(View.GONE);
        TextView coinCount = new TextView(this);
        coinCount.setId(R.id.appwall_coin_count_text);
        coinCount.setTextSize(18);
        coinLayout.setPadding(16, 16, 16, 16);
        coinLayout.addView(coinCount);
        root.addView(coinLayout);
        root.addView(hiddenView(R.id.loading_data));
        root.addView(hiddenView(R.id.not_internet_connection_layout));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        recyclerView.setAdapter(fetchAdapter(recyclerView, new ArrayList<c>(),
                getIntent().getBooleanExtra("isInfinite", false),
                getIntent().getBooleanExtra("needShowBigOffer", false),
                getIntent().getStringExtra("incentButtonTitle"),
                network == null || !network.isConnected()));
    }

    private View hiddenView(int id) {
        View view = new View(this);
        view.setId(id);
        view.setVisibility(View.GONE);
        return view;
    }
}
