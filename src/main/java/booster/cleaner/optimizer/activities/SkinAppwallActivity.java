/*
 * Runs the ad SDK's RecyclerAppwallActivity with SkinAppwallAdapter in place of the default
 * adapter, and shows the stored coin balance above the list. The isIncent intent extra is passed
 * on to the adapter. Video ads are set up in onCreate and torn down in onDestroy, and back
 * navigation returns to SkinActivity.
 */
package booster.cleaner.optimizer.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.SkinAppwallAdapter;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.activities.RecyclerAppwallActivity;
import com.inappertising.ads.appwall.utils.b;
import com.inappertising.ads.appwall.utils.c;

import java.util.List;

public class SkinAppwallActivity extends RecyclerAppwallActivity implements Events {

  /**
   * Defaults to false and is replaced from the intent extra in onCreate.
   */
  private boolean isIncent = false;

  @Override
  protected SkinAppwallAdapter fetchAdapter(RecyclerView mRecyclerView, List<c> appwallItemList,
      boolean isInfinite, boolean isNeedBigOffer, String incentButtonTitle, boolean isNoInet) {
    // Passes the adapter the list items, the caller's flags, a value obtained from b using the
    // application context, the "or_game" string and isIncent, and isIncent itself.
    return new SkinAppwallAdapter(this, mRecyclerView, appwallItemList, this,
        b.a().a(getApplicationContext(), "or_game", isIncent),
        isInfinite, isNeedBigOffer, incentButtonTitle, isIncent);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // Read before super.onCreate so that it is already set if the superclass builds the adapter
    // during its own onCreate.
    isIncent = getIntent().getBooleanExtra("isIncent", false);
    super.onCreate(bundle);
    AdUtils.initVideo(this);

    //coin counter
    findViewById(R.id.appwall_coin_layout).setVisibility(View.VISIBLE);
    int coinCount = SharedPreferencesFile.getCoinCount();
    String shareResultText = String.format(getString(R.string.current_coins_count), coinCount);
    TextView txtCoinCount = (TextView) findViewById(R.id.appwall_coin_count_text);
    // Only the bare number is shown in this label.
    txtCoinCount.setText(String.valueOf(coinCount));
  }

  @Override protected void onStart() {
    super.onStart();
    AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AdUtils.destroyVideo();
  }

  @Override
  public void onBackPressed() {
    AnalyticsUtils.startActivity(this, SkinActivity.class, EventsUtils.BUTTON);
  }

  @Override protected void onResume() {
    super.onResume();
    // Re-read on each resume, so a balance that changed while the screen was hidden, for example
    // through a reward, is shown on return.
    int coinCount = SharedPreferencesFile.getCoinCount();
    String shareResultText = String.format(getString(R.string.current_coins_count), coinCount);
    TextView txtCoinCount = (TextView) findViewById(R.id.appwall_coin_count_text);
    txtCoinCount.setText(String.valueOf(coinCount));
  }

}
