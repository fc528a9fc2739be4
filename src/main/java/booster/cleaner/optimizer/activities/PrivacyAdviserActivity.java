/*
 * Hosts the privacy scan screens in one container, swapping in a scan result, security settings or
 * app check fragment. onCreate always opens the scan. When the activity is launched with the
 * new-app-installed action, onCreate first records the installed app's name in a static field and
 * calls AntivirusAppInstallingReceiver.destroyPush. Storage and phone-state permissions are
 * requested at start, and a storage grant rebuilds the scan. A toolbar button opens a side drawer
 * managed by DrawerLayoutHelper, and the activity registers itself with the install receiver on
 * every resume.
 */
package booster.cleaner.optimizer.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.fragments.CheckAppFragment;
import booster.cleaner.optimizer.fragments.ScanResultFragment;
import booster.cleaner.optimizer.fragments.SecurityFragment;
import booster.cleaner.optimizer.helpers.DrawerLayoutHelper;
import booster.cleaner.optimizer.interfaces.ApkUninstallListener;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.receivers.AntivirusAppInstallingReceiver;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class PrivacyAdviserActivity extends BaseActivity implements ApkUninstallListener, Constants {

    private static final int REQUEST_PERMISSION_CODE = 43;

    private View container;

    /**
     * Records which screen was last shown: 1 for the scan, 2 for security settings, or the
     * position passed to openCheckApp.
     */
    private int fragmentPos = 0;

    /**
     * Set only by openScan. openCheckApp uses its own local variable and openSecuritySettings
     * keeps no reference, so this field keeps the last scan fragment.
     */
    private Fragment fragment;

    private DrawerLayoutHelper mDrawerLayoutHelper;

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static PrivacyAdviserActivity instance;
    /**
     * Set from the app_name extra only for the new-app-installed action. Because it is static,
     * other launches keep whatever value it already had.
     */
    public static String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_adviser);
        instance = this;
        checkPermissions();
        Intent intent = getIntent();
        // All three branches open the scan with showApp true; only the install action also sets
        // appName and calls destroyPush first.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("android.intent.action.NEW_APP_INSTALLED")) {
                appName = intent.getStringExtra("app_name");
                AntivirusAppInstallingReceiver.destroyPush();
                openScan(true);
            } else
                openScan(true);
        } else
            openScan(true);

        // Used only as the Snackbar anchor in onRequestPermissionsResult, which checks it for
        // null.
        container = findViewById(R.id.container);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayoutHelper = new DrawerLayoutHelper(this, drawerLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayoutHelper.openPanel();
                }
            });
        }
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
        AnalyticsUtils.sendFunctionActivate(this, "Privacy_adviser", null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the drawer so it is not still open when the user returns.
        mDrawerLayoutHelper.closePanel();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here. Destroying an older instance
        // after a newer one was created therefore leaves the newer reference intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Do nothing
    }

    /**
     * Called from onCreate and again from the Snackbar action. While storage access is granted it
     * does nothing, even if phone state access was refused.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested only while storage access is missing, in one request,
            // since a second request made while one is pending is dropped. Storage comes first, so
            // onRequestPermissionsResult reads its result at index 0.
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the receiver's listener is this activity whenever it is
        // in front.
        AntivirusAppInstallingReceiver.setListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Only the storage result is handled. The scan started in onCreate ran without
                // storage access, so a grant runs a fresh one. On denial the Snackbar's OK action
                // calls checkPermissions again, which asks for both permissions again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ScanResultFragment.clear();
                    openScan(true);
                } else {
                    if (container != null) {
                        Snackbar.make(container, R.string.needPermissionReadStorage, Snackbar.LENGTH_LONG)
                                .setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        checkPermissions();
                                    }
                                }).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkForRemove(String packageName) {
    }

    @Override
    public void onBackPressed() {
        if (SharedPreferencesFile.getABTestMainScroll() == 0 || SharedPreferencesFile.getABTestMainScroll() == -1)
            AnalyticsUtils.startActivity(this, MainABTestActivity.class, EventsUtils.BUTTON);
        else
            AnalyticsUtils.startActivity(this, MainActivityScroll.class, EventsUtils.BUTTON);
    }

    public void openScan(boolean showApp) {
        // Each call creates a new fragment and replaces whatever the container holds; commit
        // schedules the swap rather than running it at once.
        fragment = new ScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_APP", showApp);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
        fragmentPos = 1;
    }

    public void openSecuritySettings() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new SecurityFragment());
        fragmentTransaction.commit();
        fragmentPos = 2;
    }

    public void openCheckApp(Bundle bundle, int position) {
        Fragment fragment = new CheckAppFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Unlike the other two screen switches, this one uses commitAllowingStateLoss, so it does
        // not throw if it runs after state was saved. The swap may then be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentPos = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
