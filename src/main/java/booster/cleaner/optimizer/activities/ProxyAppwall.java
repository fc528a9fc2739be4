/*
 * Shows the SDK's app wall as a final screen. onCreate sends a tracking event, writes share and
 * label texts into the APPWALL_PREFS preferences and then opens the wall, in that order. The
 * screen finishes as soon as it is paused, and Back opens one of two main screens chosen by a
 * stored test value.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.analytics.AnalyticsHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.EventConstants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

public class ProxyAppwall extends BaseActivity implements Constants, EventConstants, Events
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onCreate runs on the main thread, so runOnUiThread runs this block at once, before
		// onCreate returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ModernTracker.getInstance(ProxyAppwall.this).sendEvent("FINAL_SCREEN_OFERWALL", AnalyticsHelper.constructParamsAppWall(ProxyAppwall.this));
				passParamsToAppwall();
				SDKManager.showAppWall(ProxyAppwall.this, true, getString(R.string.title_success), false, false);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
	}

	@Override
	public void onBackPressed() {
		if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1)
			AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
		else
			AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	private void passParamsToAppwall() {
        // Mode 0 is private mode. commit writes synchronously, so these values are saved before
        // showAppWall runs.
        SharedPreferences sharedPreferences = getSharedPreferences("APPWALL_PREFS", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The share text is the format string filled with the stored offer wall value, followed by
        // the app's store listing address.
        String shareResultText = String.format(getResources().getString(R.string.shate_text_clean), SharedPreferencesFile.getValueOfferWall()) + " - https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";
        editor.putString("share_result_text", shareResultText);
        editor.putString("result_label", getString(R.string.label_clean));
        editor.putString("event_to_click", "SHARE_BATTERY");
        editor.putString("value_offerwall", SharedPreferencesFile.getValueOfferWall());
        editor.commit();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause finishes the screen, so it is not kept for a later return.
		finish();
	}
}
