/*
 * Shows whether installs from unknown sources and USB debugging are switched on, each as an icon,
 * and lets the user tap either row to open the matching system settings screen. onViewCreated
 * makes the layout's toolbar the host activity's action bar, sets both icons from Settings.Secure
 * and wires the two taps. onResume reads the same two settings again, so icons follow changes made
 * in system settings after the user comes back. The host must be a PrivacyAdviserActivity because
 * of the casts.
 */
package booster.cleaner.optimizer.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;

public class SecurityFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without a parent, so the fragment manager attaches it to the
        // container afterwards.
        return inflater.inflate(R.layout.security_layout, null);
    }

    private View findViewById(int id) {
        // getView() only returns the view made in onCreateView, so this lookup works between
        // onCreateView and the view's destruction and throws a NullPointerException outside that
        // span.
        return getView().findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PrivacyAdviserActivity) getActivity()).setSupportActionBar((Toolbar) (findViewById(R.id.toolbar)));
        ActionBar actionBar = ((PrivacyAdviserActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settingsRecom);
        }
        // The default 0 means a missing setting counts as off, so only a stored value of 1 shows
        // the alert_on icon.
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            ((ImageView)findViewById(R.id.sourceIcon)).setImageResource(R.drawable.alert_on);
        } else {
            ((ImageView)findViewById(R.id.sourceIcon)).setImageResource(R.drawable.alert_off);
        }
        findViewById(R.id.sourceLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system security screen, and the long toast tells the user which option
                // to tap there.
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent);
                Toast.makeText(getActivity(), R.string.clickUnknownSource, Toast.LENGTH_LONG).show();
            }
        });
        // Same rule as above: 1 means debugging is enabled and shows debug_on; anything else,
        // including a missing value, shows debug_off.
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1) {
            ((ImageView)findViewById(R.id.debugIcon)).setImageResource(R.drawable.debug_on);
        } else {
            ((ImageView)findViewById(R.id.debugIcon)).setImageResource(R.drawable.debug_off);
        }
        findViewById(R.id.debugLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer options screen where USB debugging is switched.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(intent);
                Toast.makeText(getActivity(), R.string.clickUsbDebugSource, Toast.LENGTH_LONG).show();
            }
        });
    }

    private ContentResolver getContentResolver() {
        // Needs an attached activity; getActivity() is null once the fragment is detached.
        return getActivity().getContentResolver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the checks from onViewCreated, so on first display the icons are set twice and
        // after a return from settings they show the new state.
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            ((ImageView)findViewById(R.id.sourceIcon)).setImageResource(R.drawable.alert_on);
        } else {
            ((ImageView)findViewById(R.id.sourceIcon)).setImageResource(R.drawable.alert_off);
        }
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1) {
            ((ImageView)findViewById(R.id.debugIcon)).setImageResource(R.drawable.debug_on);
        } else {
            ((ImageView)findViewById(R.id.debugIcon)).setImageResource(R.drawable.debug_off);
        }
    }
}
