/*
 * Lets the user pick installed, launchable, non-system apps and add them to the shared
 * GBRecyclerAppallActivity.appInfos list, with a search box that filters the rows by name.
 * onResume loads the saved package set from a hidden properties file, then rebuilds the rows
 * through getInstalledApps, which skips anything already in that set. buildListApps makes each row
 * and keeps its checkbox in step with its GBAppInfo. The add button moves checked apps to the
 * front of the shared list and returns through onBackPressed. onDestroy rewrites the file from the
 * whole shared list, so the file mirrors what that list holds.
 */
package booster.cleaner.optimizer.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.helpers.GBConnectivityHelper;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.models.GBAppInfo;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.GBAppUtils;
import booster.cleaner.optimizer.utils.GBAppwallHeader;
import booster.cleaner.optimizer.utils.GBAppwallOfflane;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class GBListAppsActivity extends AppCompatActivity implements View.OnClickListener,
        Constants, Events {
    private SearchView searchView;
    private LayoutInflater inflater;
    private LinearLayout listApps;
    private List<GBAppInfo> appInfos;
    private SearchManager searchManager;
    private String searchText;
    private TextView notFoundText;
    private ImageView buttonCancel;
    private ImageView buttonAdd;
    private int numberTheme;
    /**
     * Counts apps added by the add button over this activity's lifetime. A count of 1 is reported
     * as "one", and more as "several".
     */
    private int functionAdd = 0;
    private LinearLayout cardView;
    /**
     * Used as a set of package names: keys only, each with an empty value. It filters
     * getInstalledApps and is what onDestroy saves to FILE.
     */
    private Properties PROPERTIES = new Properties();
    private FileInputStream inputStream;
    /**
     * The hidden file sits at the root of external storage, so reading and writing it depend on
     * access to that storage.
     */
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    private File FILE = new File(fileDir, ".list_apps.properties");
    private boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_activity_list_apps);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView();
        // Filtering only toggles visibility on existing rows and rebuilds nothing, so rows keep
        // the order getInstalledApps gave them.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the label. Typing "Ma" becomes
                // "ma", which matches both "Maps" and "Gmail". An empty query matches every row.
                searchText = newText.toLowerCase();
                isVisible = false;
                // appInfos is null until the first getInstalledApps call, hence the check.
                if (appInfos != null) {
                    for (int i = 0; i < appInfos.size(); i++) {
                        final GBAppInfo appInfo = appInfos.get(i);
                        String appName = appInfo.getNameApp().toLowerCase();
                        if (!appName.contains(searchText)) {
                            appInfos.get(i).getView().setVisibility(View.GONE);
                        } else {
                            isVisible = true;
                            appInfos.get(i).getView().setVisibility(View.VISIBLE);
                        }
                    }
                }
                // notFoundText shows when no row matched, including when the list has no rows at
                // all.
                if (isVisible == false) {
                    notFoundText.setVisibility(View.VISIBLE);
                } else {
                    notFoundText.setVisibility(View.GONE);
                }
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        // Stays hidden until getInstalledApps has filled it and made it visible.
        listApps.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.sendWindowShow(this, getIntent().getStringExtra("from"));
    }

    @Override
    public void onBackPressed() {
        // Returns through GBMainActivity, which at once starts GBRecyclerAppallActivity and
        // finishes.
        AnalyticsUtils.startActivity(this, GBMainActivity.class, EventsUtils.BUTTON);
        finish();
    }

    private void setStyleApp() {
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // Every color comes from a Constants array indexed by the stored theme number, so that
        // number must be a valid index into each of them.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_STATUS_BG[numberTheme]));
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.setBackgroundColor(getResources().getColor(COLOR_LAYOUT_BG[numberTheme]));
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setBackgroundColor(getResources().getColor(COLOR_APPBAR_BG[numberTheme]));
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setBackgroundColor(getResources().getColor(COLOR_LAYOUT_BG[numberTheme]));
        TextView notFound = (TextView) findViewById(R.id.text_not_found);
        notFound.setTextColor(getResources().getColor(COLOR_PERM_LIST_TEXT[numberTheme]));
        // The search field starts expanded but without focus. A tap on it sets it focusable again
        // in onClick.
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.setActivated(false);
        searchView.setOnClickListener(this);
        buttonAdd.setOnClickListener(this);
        buttonAdd.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(this);
        buttonCancel.setVisibility(View.VISIBLE);
        searchView.clearFocus();
    }

    private void initView() {
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchView = (SearchView) findViewById(R.id.search_item);
        listApps = (LinearLayout) findViewById(R.id.list_app);
        buttonAdd = (ImageView) findViewById(R.id.button_add_apps);
        buttonCancel = (ImageView) findViewById(R.id.button_cancel);
        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        notFoundText = (TextView) findViewById(R.id.text_not_found);
        // setStyleApp uses searchView, buttonAdd and buttonCancel, so it must run after they are
        // found.
        setStyleApp();
    }

    public void onClick(View view) {
        // Both flags turn true on the first checked row. With none checked, the toast is shown and
        // the activity stays open.
        boolean isChecked = false;
        boolean isAdded = false;
        switch (view.getId()) {
            case R.id.button_cancel:
                onBackPressed();
                break;
            case R.id.search_item:
                searchView.setFocusable(true);
                searchView.setActivated(true);
                break;
            case R.id.button_add_apps:
                // Removing item i shifts the next one down into slot i, and i-- keeps it from
                // being skipped. With [A, B, C] and A and B checked, A is removed at i = 0, i
                // comes back to 0, and B is found there.
                for (int i = 0; i < appInfos.size(); i++) {
                    // An exception on one row is printed, and the loop goes on with the next
                    // index.
                    try {
                        if (appInfos.get(i) != null) {
                            if (appInfos.get(i).getView() != null) {
                                if (appInfos.get(i).isChecked()) {
                                    GBAppInfo appInfo = appInfos.get(i);
                                    // Each app is inserted at index 0 of the shared list, so later
                                    // apps in one pass land ahead of earlier ones. A then B gives
                                    // [B, A, ...].
                                    GBRecyclerAppallActivity.appInfos.add(0, appInfos.get(i));
                                    // Recording the package here keeps it out of the rows if
                                    // getInstalledApps runs again before onDestroy saves the file.
                                    PROPERTIES.setProperty(appInfo.getPackageName(), "");
                                    appInfos.remove(i);
                                    appInfo.setChecked(false);
                                    // The row is hidden and detached from the model, and its flag
                                    // is reset, so the GBAppInfo enters the shared list without
                                    // this screen's view.
                                    appInfo.getView().setVisibility(View.GONE);
                                    appInfo.setView(null);
                                    i--;
                                    isAdded = true;
                                    isChecked = true;
                                    functionAdd++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isChecked) {
                    Toast.makeText(this, R.string.gb_uncheck_app_text, Toast.LENGTH_LONG).show();
                }
                // Analytics are sent only when something was added, and then the screen closes
                // through onBackPressed.
                if (isAdded) {
                    if (functionAdd == 1) {
                        AnalyticsUtils.sendFunctionActivate(
                                this,
                                "Game_booster",
                                "Add",
                                "one"
                        );
                        AnalyticsUtils.sendFunctionSuccess(
                                this,
                                "Game_booster",
                                "Add",
                                "one"
                        );
                    }
                    if (functionAdd > 1) {
                        AnalyticsUtils.sendFunctionActivate(
                                this,
                                "Game_booster",
                                "Add",
                                "several"
                        );
                        AnalyticsUtils.sendFunctionSuccess(
                                this,
                                "Game_booster",
                                "Add",
                                "several"
                        );
                    }
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Rebuilds appInfos and the rows of listApps each time, with a row for every app kept. Skipped
     * are system packages, this app itself, and any package already in PROPERTIES.
     */
    public void getInstalledApps(Context context) {
        // Both the list and the views are reset first, so calling this again, as each onResume
        // does, does not duplicate rows.
        appInfos = new ArrayList<>();
        listApps.removeAllViews();

        List<ResolveInfo> packs = null;

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // The query returns one entry per launcher activity, so an app with two launcher
            // activities comes back twice. addedPackages keeps only the first of them.
            packs = context.getPackageManager().queryIntentActivities(intent, 0);

            if (packs != null && packs.size() > 0) {
                Set<String> addedPackages = new HashSet<>();
                for (int i = 0; i < packs.size(); i++) {
                    ResolveInfo resolveInfo = packs.get(i);
                    String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                    if (!GBAppUtils.isSystemPackage(resolveInfo) && !packageName.equals("booster.cleaner.optimizer")) {
                        // containsKey sees the set loaded in onResume plus anything added in
                        // onClick since then.
                        if (!PROPERTIES.containsKey(packageName) && addedPackages.add(packageName)) {
                            PackageManager packageManager = context.getPackageManager();
                            // getApplicationInfo throws if the package is gone. The outer catch
                            // then logs it and ends the loop, keeping the rows already built.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            GBAppInfo appInfoAM = new GBAppInfo();
                            appInfoAM.setPackageName(packageName);
                            appInfoAM.setIcon(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
                            String title = packageManager.getApplicationLabel(applicationInfo).toString();
                            appInfoAM.setNameApp(title);
                            appInfoAM.setApp(true);
                            final View view = buildListApps(appInfoAM);
                            appInfoAM.setView(view);
                            appInfoAM.setChecked(false);
                            appInfos.add(appInfoAM);
                            listApps.addView(view);
                        }
                    }
                }

                // Makes sure the directory exists before onDestroy writes FILE into it.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
            }
        } catch (Exception e) {
            Log.e("exception_booster", Log.getStackTraceString(e));
        }
        // The list is made visible even after an exception, showing whatever rows were built.
        listApps.setVisibility(View.VISIBLE);
    }

    private View buildListApps(final GBAppInfo appInfo) {
        final View view = inflater.inflate(R.layout.gb_item_apps_add, null);
        // cardView is overwritten for every row, so it only refers to the last one built.
        cardView = (LinearLayout) view.findViewById(R.id.item_app_add);
        cardView.setBackgroundColor(getResources().getColor(COLOR_LAYOUT_BG[numberTheme]));
        final TextView nameApp = (TextView) view.findViewById(R.id.name_app);
        final ImageView iconApp = (ImageView) view.findViewById(R.id.icon_app);
        final CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        checkApp.setButtonDrawable(DRAW_CHECKBOX[numberTheme]);
        nameApp.setText(appInfo.getNameApp());
        nameApp.setTextColor(getResources().getColor(COLOR_PERM_LIST_TEXT[numberTheme]));
        iconApp.setImageDrawable(appInfo.getIcon());
        // Tapping the checkbox toggles the box by itself, so only the model flag is flipped here.
        checkApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appInfo.setChecked(!appInfo.isChecked());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap elsewhere on the row flips both the box and the flag, keeping them equal.
                // Flipping only one would invert the selection the add button reads.
                checkApp.setChecked(!checkApp.isChecked());
                appInfo.setChecked(!appInfo.isChecked());
            }
        });
        return view;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
        // Closes the stream opened in onResume if it is still open.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a connection and more than four starts, the header appwall list is refreshed;
        // otherwise the offline one is. Either way it redraws from the changed shared list.
        if (GBConnectivityHelper.isInternetConnected(this) && SharedPreferencesFile.getCountStart() > 4) {
            if (GBAppwallHeader.mainRecyclerView != null) {
                GBAppwallHeader.mainRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (GBAppwallOfflane.mainRecyclerView != null) {
                GBAppwallOfflane.mainRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        // The set is rebuilt from the shared list instead of being saved as loaded, so apps
        // removed from that list elsewhere drop out of the file. Entries whose package name is
        // null are left out.
        PROPERTIES.clear();
        for (int i = 0; i < GBRecyclerAppallActivity.appInfos.size(); i++) {
            String packageName = GBRecyclerAppallActivity.appInfos.get(i).getPackageName();
            if (packageName != null) {
                PROPERTIES.setProperty(GBRecyclerAppallActivity.appInfos.get(i).getPackageName(), "");
            }
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            // FileWriter replaces the whole file. store writes one key line per package plus a
            // timestamp comment, and the writer is closed in finally even if store fails.
            bw = new BufferedWriter(new FileWriter(FILE));
            PROPERTIES.store(bw, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // load adds keys to PROPERTIES without clearing it. Any earlier stream is closed
            // before a new one is opened.
            if (FILE.exists()) {
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = new FileInputStream(FILE);
                PROPERTIES.load(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onResume runs on the UI thread, where runOnUiThread runs the Runnable at once. The rows
        // are therefore rebuilt only after the file has been loaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstalledApps(GBListAppsActivity.this);
            }
        });
    }
}
