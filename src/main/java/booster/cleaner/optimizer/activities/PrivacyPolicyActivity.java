/*
 * Sets up a toolbar as the action bar with the policy title and a back arrow, and reports to
 * analytics each time the screen becomes visible, passing the caller's "from" extra.
 */
package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.utils.AnalyticsUtils;

/**
 * Shows the app's privacy policy, opened from the splash screen's link. Back returns to the
 * splash screen.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_url_privacy_policy));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The arrow calls onBackPressed, so it behaves exactly like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, not only after onCreate, so one visit
        // can send several show events.
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
