/*
 * Runs the privacy scan and shows its results as cards. onViewCreated reuses the static
 * permissionsMap and cacheCount when they are already set, and otherwise starts a scan: AppSearch
 * when the SHOW_APP argument is true, or AntivirusAppUtils first, whose onFinish callback then
 * starts AppSearch. Progress callbacks update the bar and label on the UI thread. finished(map)
 * stores the map and either builds the result cards in scanFinished or passes the map to the host
 * activity's check screen. Both statics outlive the fragment until clear() runs, and remove and
 * checkForRemove drop uninstalled apps from the map.
 */
package booster.cleaner.optimizer.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;
import booster.cleaner.optimizer.interfaces.ApkSearchListener;
import booster.cleaner.optimizer.interfaces.ApkUninstallListener;
import booster.cleaner.optimizer.interfaces.CacheSearchListener;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.modules.Apk;
import booster.cleaner.optimizer.receivers.AntivirusAppInstallingReceiver;
import booster.cleaner.optimizer.utils.AdUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AntivirusAppUtils;
import booster.cleaner.optimizer.utils.AppSearch;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScanResultFragment extends BaseFragment implements ApkSearchListener, CacheSearchListener, ApkUninstallListener, Constants, Events {

    private ImageView scanImage;
    /**
     * Static, so it is shared by all instances; null means no app scan result yet.
     */
    private static HashMap<Apk, List<Integer>> permissionsMap;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextView scanningText;
    private LinearLayout bgScanAnim;

    private boolean showApp;
    private BannerView bannerView;

    /**
     * -1 means no cache count yet; clear() sets it back to -1.
     */
    private static long cacheCount = -1;

    private final Object lock = new Object();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.scan_result_fragment, null);
        // initView must come first, because setStyleApp only styles the fields that initView has
        // assigned.
        initView(view);
        setStyleApp();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsUtils.sendFunctionScanStart(getActivity(), "Privacy_adviser");
    }

    /**
     * Works only while the fragment has a view, because getView() is null before the view is
     * created and after it is destroyed.
     */
    private View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // progressBar is already assigned here, because initView ran in onCreateView.
        progressBar.setMax(100);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        scanImage = (ImageView) findViewById(R.id.scanImage);
        // The background is cast to AnimationDrawable when a scan starts, so each ANIM_LOADING
        // entry must be an animation drawable.
        scanImage.setBackgroundResource(ANIM_LOADING[numberTheme]);
        ((LinearLayout) findViewById(R.id.footer_layout_navigation)).setBackgroundResource(COLOR_LAYOUT_BG[numberTheme]);

        bannerView = (BannerView) findViewById(R.id.banner);
        AdUtils.initBanner(getContext(), bannerView);
        // getArguments() must be non-null here; a missing SHOW_APP key counts as false.
        showApp = getArguments().getBoolean("SHOW_APP", false);

        // With SHOW_APP, a cached map alone is enough to skip the scan; without it, both the map
        // and the cache count must be cached.
        if (showApp) {
            if (permissionsMap != null) {
                openCheckApp();
            } else {
                AnimationDrawable anim = (AnimationDrawable) scanImage.getBackground();
                anim.start();
                new AppSearch(getActivity(), this).execute();
            }
        } else {
            if (permissionsMap != null && cacheCount != -1) {
                scanFinished();
            } else {
                AnimationDrawable anim = (AnimationDrawable) scanImage.getBackground();
                anim.start();
                new AntivirusAppUtils(getActivity(), this, true).execute();
            }
        }

        // Sent as soon as the view is created, whether a scan was started or cached results were
        // reused.
        AnalyticsUtils.sendFunctionScanSuccess(getActivity(), "Privacy_adviser", null);

    }

    @Override
    public synchronized void currentApk(final String name, final int percent) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    scanningText.setText(getString(R.string.scanning, name));
                    progressBar.setProgress(percent);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * The map is stored, and acted on, only when scanImage is set and the view still exists.
     */
    @Override
    public void finished(final HashMap<Apk, List<Integer>> map) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (scanImage != null && getView() != null) {
                    AnimationDrawable anim = (AnimationDrawable) scanImage.getBackground();
                    anim.stop();
                    permissionsMap = map;
                    // showApp chooses between building the result cards here and going straight to
                    // the check screen.
                    if (!showApp) {
                        scanFinished();
                    } else {
                        openCheckApp();
                    }
                }
            }
        });
    }

    /**
     * When the fragment is detached, the runnable is dropped without running, so late callbacks do
     * nothing.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    new AppSearch(getActivity(), ScanResultFragment.this).execute();
                }
            }
        });
    }

    @Override
    public void setCount(long count) {
        synchronized (lock) {
            cacheCount = count;
        }
    }

    @Override
    public void nowScanning(final String s, final int percent) {
        runOnUiThread(new Runnable() {
            public void run() {
                progressBar.setProgress(percent);
                if (getView() != null) {
                    scanningText.setText(getString(R.string.scanning, s));
                }
            }
        });
    }

    /**
     * Passes the whole map, as a Serializable, to the host activity under the key PERMISSION_MAP.
     */
    private void openCheckApp() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PERMISSION_MAP", permissionsMap);
        ((PrivacyAdviserActivity) activity).openCheckApp(bundle, 1);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hides the scan views and shows the results list, then adds cards in a fixed order: cache
     * (only when the count is above 0), permissions (only when the map is non-empty), settings
     * (only when a problem is found), and the last card every time. permissionsMap must be
     * non-null here.
     */
    private void scanFinished() {
        scanImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.scanLayout).setVisibility(View.GONE);
        findViewById(R.id.scanResulScrollView).setVisibility(View.VISIBLE);
        LinearLayout container = (LinearLayout) findViewById(R.id.scanResultLayout);

        AdUtils.destroyBanner(bannerView);

        if (cacheCount > 0) {
            // "#0.0" keeps at least one digit before the point, so 524288 bytes shows as 0.5.
            NumberFormat formatter = new DecimalFormat("#0.0");
            // cache size in megabytes, one decimal place
            container.addView(initItem(R.drawable.cleaner,
                    this.getString(R.string.cacheFinded, formatter.format((cacheCount / 1024f) / 1024f)),
                    R.string.cacheFindedDescription, null, -1, 0, R.string.installCleaner, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=cache.system.cleaner")));
                        }
                    }));
        }
        // The warning text shows how many apps are in the map.
        if (permissionsMap.size() > 0) {
            container.addView(initItem(R.drawable.key1,
                    this.getString(R.string.accessPermissions),
                    R.string.accessPermissionsDescription, this.getString(R.string.suspicious, Integer.toString(permissionsMap.size())), -1, 0, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCheckApp();
                        }
                    }, null));
        }
        // Each setting reads 1 when enabled and defaults to 0 when absent, so the sum runs from 0
        // to 2; with both enabled, 2 recommendations are shown.
        int problems = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0)
                + Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        if (problems > 0) {

            container.addView(initItem(R.mipmap.shield,
                    this.getString(R.string.settingsRecom),
                    R.string.settingsRecomDescription, this.getString(R.string.recommendations, problems), -1, R.string.details, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((PrivacyAdviserActivity) getActivity()).openSecuritySettings();
                        }
                    }, null));
        }

        // This card is added every time, with only an install button that opens a store page.
        container.addView(initItem(R.drawable.parasitic,
                this.getString(R.string.parasiticProcesses),
                R.string.parasiticProcessesText, null, -1, 0, R.string.installSaver, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=ic_battery_saver_light.saver.charger")));
                    }
                }));
    }

    /**
     * Builds one result card: a 0 resource id keeps the layout's icon and button texts, a 0
     * description or empty title or warning hides that view, a null listener hides its button, and
     * a warningColor of -1 keeps the layout's colour.
     */
    private View initItem(int icon, String title, int description, String warning, int warningColor, int moreText, int clearText, View.OnClickListener more, View.OnClickListener clear) {

        View item = View.inflate(getContext(), R.layout.scan_result_item, null);
        if (icon != 0) {
            ((ImageView) item.findViewById(R.id.icon)).setImageResource(icon);
        }
        if (more == null) {
            item.findViewById(R.id.more).setVisibility(View.GONE);
        } else {
            item.findViewById(R.id.more).setOnClickListener(more);
        }
        if (clear == null) {
            item.findViewById(R.id.clear).setVisibility(View.GONE);
        } else {
            item.findViewById(R.id.clear).setOnClickListener(clear);
        }

        if (moreText != 0) {
            ((TextView) item.findViewById(R.id.moreText)).setText(moreText);
        }
        if (clearText != 0) {
            ((TextView) item.findViewById(R.id.clearText)).setText(clearText);
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) item.findViewById(R.id.title)).setText(title);
        } else {
            item.findViewById(R.id.title).setVisibility(View.GONE);
        }
        if (description != 0) {
            ((TextView) item.findViewById(R.id.description)).setText(description);
        } else {
            item.findViewById(R.id.description).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(warning)) {
            ((TextView) item.findViewById(R.id.warning)).setText(warning);
        } else {
            item.findViewById(R.id.warning).setVisibility(View.GONE);
        }
        if (warningColor != -1) {
            ((TextView) item.findViewById(R.id.warning)).setTextColor(warningColor);
        }
        return item;
    }

    private ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    /**
     * Does nothing when no scan result is held.
     */
    public static void remove(Apk p) {
        if (permissionsMap != null)
            permissionsMap.remove(p);
    }

    /**
     * Resets both caches, so the next onViewCreated starts a new scan.
     */
    public static void clear() {
        permissionsMap = null;
        cacheCount = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment on the receiver's static listener each time it resumes.
        AntivirusAppInstallingReceiver.setListener(this);

    }

    @Override
    public void checkForRemove(String packageName) {

        if (permissionsMap != null) {
            Iterator<Apk> iterator = permissionsMap.keySet().iterator();
            while (iterator.hasNext()) {
                Apk a = iterator.next();
                if (a.getPackage().equals(packageName)) {
                    remove(a);
                    return;
                }
            }
        }
    }

    private void setStyleApp() {
        // Each view is styled only if initView found it in the layout.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        if (toolbar != null) {
            toolbar.setBackgroundResource(COLOR_APPBAR_BG[numberTheme]);
        }

        if (progressBar != null) {
            progressBar.setProgressDrawable(getResources().getDrawable(DRAW_PROGRESS_CHECK_BG[numberTheme]));
        }

        if (scanningText != null) {
            scanningText.setTextColor(getResources().getColor(COLOR_PROGRESS_CHECK_TEXT[numberTheme]));
        }

        if (bgScanAnim != null) {
            bgScanAnim.setBackgroundResource(COLOR_LAYOUT_BG[numberTheme]);
        }
    }

    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The view's context is cast to PrivacyAdviserActivity, so the fragment must be hosted
            // by that activity.
            final PrivacyAdviserActivity activity = (PrivacyAdviserActivity) view.getContext();
            activity.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow reports both a scan abort and a function abort, then goes
                    // back.
                    AnalyticsUtils.sendFunctionScanAbort(activity, "Privacy_adviser", null);
                    AnalyticsUtils.sendFunctionAbort(activity, "Privacy_adviser", null, null);
                    activity.onBackPressed();
                }
            });

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.toolbar_title_privacy_adviser));
            }
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        scanningText = (TextView) view.findViewById(R.id.scanningText);
        bgScanAnim = (LinearLayout) view.findViewById(R.id.bg_scan_anim);
    }
}
