/*
 * Shows eight colour themes that the user can apply or buy with coins, along with the current coin
 * balance. Each inner Theme object binds one theme's preview image, clickable tile and status
 * views. onClick finds the Theme for the tapped tile, and changeTheme either applies an owned
 * theme or, if there are enough coins, buys it for a fixed 30 coins through a confirm dialog.
 * Ownership, the applied theme number and the coin balance live in SharedPreferencesFile;
 * coinCount is a cached copy reloaded in onStart. Coins are also added by a reward listener that
 * is registered with the ad SDK in onCreate and removed in onDestroy.
 */
package booster.cleaner.optimizer.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppWallUtils;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;
import com.squareup.picasso.Picasso;

public class SkinActivity extends BaseActivity implements View.OnClickListener {

  private TextView txtCoinCount;
  /**
   * Cached balance used for the affordability check and for purchases; it is loaded from the store
   * in onStart and lowered on each purchase.
   */
  private int coinCount;

  /**
   * Holds the view references for one theme; the constructor calls findViewById, so it works only
   * after setContentView.
   */
  private class Theme{
    /**
     * Theme index that is stored as the applied theme, used as the key for ownership and as the
     * index into the colour arrays in setViewStyle.
     */
    private int number;
    private String name;
    private TextView btnAcceptTheme;
    private TextView btnUnlockTheme;
    private ImageView imgCoinTheme;
    private TextView coinCountTheme;
    private ImageView checkTheme;
    /**
     * Id of the clickable tile; onClick matches the tapped view's id against it.
     */
    private int themeId;

    public Theme(int number, String name, int imgView, int drawable, int themeId,
        int btnAcceptTheme, int btnUnlockTheme, int imgCoinTheme, int coinCountTheme, int checkTheme) {
      this.number = number;
      this.name = name;
      ImageView imgViewById = (ImageView) findViewById(imgView);
      // Picasso loads the preview drawable into the tile image.
      Picasso.with(SkinActivity.this).load(drawable).into(imgViewById);
      this.themeId = themeId;
      // Every tile uses the activity as its click listener.
      findViewById(themeId).setOnClickListener(SkinActivity.this);
      this.btnAcceptTheme = (TextView) findViewById(btnAcceptTheme);
      this.btnUnlockTheme = (TextView) findViewById(btnUnlockTheme);
      this.imgCoinTheme = (ImageView) findViewById(imgCoinTheme);
      this.coinCountTheme = (TextView) findViewById(coinCountTheme);
      this.checkTheme = (ImageView) findViewById(checkTheme);
    }
  }

  /**
   * Built in initView. The array order is the on-screen order, which differs from the theme
   * numbers: the first entry is number 1 and the second is number 0.
   */
  private Theme[] mThemes;

  private AppwallRewardListener rewardListener;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_skin);
    // initView must run first because changeCheckTheme walks mThemes, which initView creates.
    initView();
    setViewStyle();
    changeCheckTheme(SharedPreferencesFile.getNumberThemeApp());
    rewardListener = new AppwallRewardListener() {
      @Override @SuppressLint("StringFormatMatches") public void onInstallOffer(int payout) {
        Toast.makeText(SkinActivity.this.getApplicationContext(), String.format(
            SkinActivity.this.getString(R.string.added_coins), payout), Toast.LENGTH_SHORT)
            .show();
        // Only the stored balance is increased here; coinCount and the label are refreshed from
        // the store in onStart.
        SharedPreferencesFile.setCoinCount(
            SharedPreferencesFile.getCoinCount() + payout
        );

      }
    };
    // Registered here and removed in onDestroy, so the SDK holds this listener only during the
    // activity's lifetime.
    SDKManager.addRewardListener(rewardListener);
  }

  @Override protected void onStart() {
    super.onStart();
    AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    coinCount = SharedPreferencesFile.getCoinCount();
    // current_coins_count is a format string filled in with the balance.
    String shareResultText = String.format(getString(R.string.current_coins_count), coinCount);
    txtCoinCount.setText(shareResultText);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SDKManager.removeRewardListener(rewardListener);
  }

  @Override public void onDismiss(DialogInterface dialog) {

  }


  /**
   * Opens MainABTestActivity for a stored A/B value of 0 or -1 and MainActivityScroll otherwise,
   * instead of finishing through super.
   */
  @Override public void onBackPressed() {
    if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1){
      AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
    } else {
      AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
    }
  }

  @Override public void onClick(View v) {
    // Every theme costs the same 30 coins.
    int themeCost = 30;
    if (v.getId() == R.id.btn_get_coin){
      EventsUtils.sendEventButton(getClass().getSimpleName(), "btn_get_coin");
      // Opens the video ad appwall, where the reward listener can add coins.
      AppWallUtils.showVideoAdAppWall(this);
    } else {
      // Any other registered view is matched by tile id; a view with no matching theme does
      // nothing.
      for (Theme theme : mThemes) {
        if (v.getId() == theme.themeId) {
          changeTheme(theme, themeCost);
          break;
        }
      }
    }
  }

  private void changeTheme(final Theme theme, final int themeCost) {
    EventsUtils.sendEventButton(EventsUtils.currentFragment, "btn_theme_number_" + String.valueOf(theme.number));
    AnalyticsUtils.sendThemeClick(this, theme.name, themeCost);
    // An owned theme is applied at once without spending coins.
    if (SharedPreferencesFile.getStatusTheme(theme.number)) {
      SharedPreferencesFile.setNumberThemeApp(theme.number);
      AnalyticsUtils.sendThemeChange(this, theme.name, themeCost);
      changeCheckTheme(theme.number);
      setViewStyle();
    } else {
      // For example, with 29 coins the not-enough dialog opens; with 45 coins the buy dialog
      // opens, and a confirmed purchase leaves 15.
      if (coinCount < themeCost) {
        DialogUtils.showNotEnoughCoin(this, coinCount);
      } else {
        // Every purchase effect happens only in the dialog callback: the theme is marked owned,
        // the balance is lowered and saved, the theme is applied, and the label, status views and
        // colours are refreshed.
        DialogUtils.showBuyTheme(this, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            AnalyticsUtils.sendThemeBuy(SkinActivity.this, theme.name, themeCost);
            SharedPreferencesFile.setStatusTheme(theme.number, true);
            coinCount -= themeCost;
            SharedPreferencesFile.setCoinCount(coinCount);

            SharedPreferencesFile.setNumberThemeApp(theme.number);
            String shareResultText = String.format(getString(R.string.current_coins_count), coinCount);
            txtCoinCount.setText(shareResultText);

            AnalyticsUtils.sendThemeChange(SkinActivity.this, theme.name, themeCost);
            changeCheckTheme(theme.number);
            setViewStyle();
          }
        });
      }
    }
  }

  /**
   * Puts each tile in one of three states: the given theme shows only its check mark, other owned
   * themes show the accept button, and locked themes show the unlock button with the coin icon and
   * cost.
   */
  private void changeCheckTheme(int numberTheme) {
    for (Theme theme : mThemes) {
      if (theme.number == numberTheme) {
        theme.btnAcceptTheme.setVisibility(View.GONE);
        theme.btnUnlockTheme.setVisibility(View.GONE);
        theme.imgCoinTheme.setVisibility(View.GONE);
        theme.coinCountTheme.setVisibility(View.GONE);
        theme.checkTheme.setVisibility(View.VISIBLE);
      } else {
        boolean statusTheme = SharedPreferencesFile.getStatusTheme(theme.number);
        if (statusTheme) {
          theme.btnAcceptTheme.setVisibility(View.VISIBLE);
          theme.btnUnlockTheme.setVisibility(View.GONE);
          theme.imgCoinTheme.setVisibility(View.GONE);
          theme.coinCountTheme.setVisibility(View.GONE);
          theme.checkTheme.setVisibility(View.GONE);
        } else {
          theme.btnAcceptTheme.setVisibility(View.GONE);
          theme.btnUnlockTheme.setVisibility(View.VISIBLE);
          theme.imgCoinTheme.setVisibility(View.VISIBLE);
          theme.coinCountTheme.setVisibility(View.VISIBLE);
          theme.checkTheme.setVisibility(View.GONE);
        }
      }
    }
  }

  private void setViewStyle() {
    // The colour arrays are indexed by the stored theme number, which must lie within each array.
    int numberTheme = SharedPreferencesFile.getNumberThemeApp();
    getWindow().getDecorView()
        .setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
    findViewById(R.id.appbar_layout)
        .setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
    findViewById(R.id.root)
        .setBackgroundColor(getResources().getColor(COLOR_LAYOUT_BG[numberTheme]));
  }

  private void initView() {
    setTitle(R.string.skins);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // The navigation click listener is set only when the support action bar exists.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onBackPressed();
        }
      });
    }
    mThemes = new Theme[]{
        new Theme(1, "Blue", R.id.skin_1, R.drawable.img_skin_theme_2, R.id.theme_1, R.id.btn_accept_theme1, R.id.btn_unlock_theme1, R.id.img_coin_theme1, R.id.coin_count_theme1, R.id.check_theme1),
        new Theme(0, "Dark blue", R.id.skin_2, R.drawable.img_skin_theme_1, R.id.theme_2, R.id.btn_accept_theme2, R.id.btn_unlock_theme2, R.id.img_coin_theme2, R.id.coin_count_theme2, R.id.check_theme2),
        new Theme(2, "Gray", R.id.skin_3, R.drawable.img_skin_theme_3, R.id.theme_3, R.id.btn_accept_theme3, R.id.btn_unlock_theme3, R.id.img_coin_theme3, R.id.coin_count_theme3, R.id.check_theme3),
        new Theme(3, "Light purple", R.id.skin_4, R.drawable.img_skin_theme_4, R.id.theme_4, R.id.btn_accept_theme4, R.id.btn_unlock_theme4, R.id.img_coin_theme4, R.id.coin_count_theme4, R.id.check_theme4),
        new Theme(4, "Green", R.id.skin_5, R.drawable.img_skin_theme_5, R.id.theme_5, R.id.btn_accept_theme5, R.id.btn_unlock_theme5, R.id.img_coin_theme5, R.id.coin_count_theme5, R.id.check_theme5),
        new Theme(5, "Turquoise", R.id.skin_6, R.drawable.img_skin_theme_6, R.id.theme_6, R.id.btn_accept_theme6, R.id.btn_unlock_theme6, R.id.img_coin_theme6, R.id.coin_count_theme6, R.id.check_theme6),
        new Theme(6, "Dark purple", R.id.skin_7, R.drawable.img_skin_theme_7, R.id.theme_7, R.id.btn_accept_theme7, R.id.btn_unlock_theme7, R.id.img_coin_theme7, R.id.coin_count_theme7, R.id.check_theme7),
        new Theme(7, "Purple", R.id.skin_8, R.drawable.img_skin_theme_8, R.id.theme_8, R.id.btn_accept_theme8, R.id.btn_unlock_theme8, R.id.img_coin_theme8, R.id.coin_count_theme8, R.id.check_theme8),
    };
    txtCoinCount = (TextView) findViewById(R.id.txt_coin_count);
    findViewById(R.id.btn_get_coin).setOnClickListener(this);
  }
}
