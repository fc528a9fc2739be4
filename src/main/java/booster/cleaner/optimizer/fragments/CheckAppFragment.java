/*
 * Shows a list of apps or APK files with their permission lists, taken from a HashMap passed as
 * the "PERMISSION_MAP" argument, plus a details pane for one selected entry with an action to
 * uninstall the app or delete the file. onViewCreated reads the map and finds the index of the
 * entry matching PrivacyAdviserActivity.appName. init then rebuilds the adapter and opens that
 * entry or the first one, and onItemClicked fills the details pane. A removal, after a confirmed
 * file delete or in checkForRemove, takes the entry out of map, calls init again and passes the
 * entry to ScanResultFragment.remove.
 */
package booster.cleaner.optimizer.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.PrivacyAdviserActivity;
import booster.cleaner.optimizer.adapters.PermissionsAdapter;
import booster.cleaner.optimizer.adapters.ResultAdapter;
import booster.cleaner.optimizer.interfaces.ApkUninstallListener;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.modules.Apk;
import booster.cleaner.optimizer.receivers.AntivirusAppInstallingReceiver;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.MediaFileFunctions;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * When the layout has a toolbar, the host must be a PrivacyAdviserActivity, because initView casts
 * to it.
 */
public class CheckAppFragment extends Fragment implements ResultAdapter.OnItemClickListener, ApkUninstallListener, Events {

    /**
     * Request code for the write-storage and phone-state permissions.
     */
    private static final int REQUEST_WRITE_PERMISSION_CODE = 34;
    private Toolbar toolbar;
    private LinearLayout resultLayout;
    TextView tvClues;

    private RecyclerView recyclerView;
    private ResultAdapter adapter;
    /**
     * Source of everything shown: entries are removed here and init rebuilds the list from it. It
     * stays null when the argument is missing, and then no list is set up.
     */
    private HashMap<Apk, List<Integer>> map;
    /**
     * Keys of map in HashMap iteration order; pos indexes into this list, which init rebuilds from
     * the same map.
     */
    private List<Apk> apkSet;
    private View mView;
    /**
     * Index in apkSet of the entry whose package equals PrivacyAdviserActivity.appName. It stays 0
     * when nothing matches, and the last match wins if several do.
     */
    private int pos;

    private TextView titleText;
    private TextView actionText;
    private ImageView iconApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen as used on each onStart, so a return to a stopped screen counts
        // again.
        AnalyticsUtils.sendFunctionSuccess(getActivity(), "Privacy_adviser", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent and keeps the root in mView, which later methods search for
        // their widgets. initView must run before setStyleApp because it assigns the fields that
        // setStyleApp styles.
        mView = inflater.inflate(R.layout.check_apk_activity, null);
        initView(mView);
        setStyleApp();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            // When getArguments() is null this throws. The catch then leaves map null, and the
            // block below is skipped, so no adapter is set.
            map = (HashMap<Apk, List<Integer>>) getArguments().getSerializable("PERMISSION_MAP");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (map != null) {
            apkSet = new ArrayList<>(map.keySet());
            // Scans every key for the package named by appName. For example, with keys [A, B, C]
            // and appName equal to B's package, pos becomes 1. init rebuilds apkSet from the same
            // unchanged map, so the order still agrees with pos.
            for (int i = 0; i < apkSet.size(); i++) {
                if (PrivacyAdviserActivity.appName != null && apkSet.get(i) != null) {
                    if (apkSet.get(i).getPackage().equals(PrivacyAdviserActivity.appName)) {
                        pos = i;
                    }
                }
            }
            init();
        }
    }

    private void init() {
        // The adapter and the key list are rebuilt from map on every call, so a removed entry
        // disappears from the list and the details.
        apkSet = new ArrayList<>(map.keySet());
        // Each call builds a new adapter, so any earlier selection in the list is lost.
        adapter = new ResultAdapter(getContext(), map, (ResultAdapter.OnItemClickListener) this);
        recyclerView.setAdapter(adapter);
        if (apkSet.size() > 0) {

            final Apk apk;
            // The entry picked through appName takes precedence; otherwise index 0 is used. With
            // an empty map no entry is opened.
            if (PrivacyAdviserActivity.appName != null) {
                apk = apkSet.get(pos);
            } else {
                apk = apkSet.get(0);
            }
            List<Integer> permissions = map.get(apk);

            // Opens the chosen entry as if it had been tapped, filling the details pane.
            onItemClicked(apk, permissions);
        }
    }

    @Override
    public void onItemClicked(final Apk apk, List<Integer> permissions) {
        // A null apk leaves the pane unchanged.
        if (apk != null) {
            titleText = (TextView) mView.findViewById(R.id.title);
            actionText = (TextView) mView.findViewById(R.id.action);
            iconApp = (ImageView) mView.findViewById(R.id.iconApp);
            // A file entry shows its file name and offers deleteApp; an installed app shows its
            // app name and offers uninstall.
            if (apk.isFile()) {
                titleText.setText(apk.getFile().getName());
                actionText.setText(R.string.deleteApp);
            } else {
                titleText.setText(apk.getName());
                actionText.setText(R.string.uninstall);
            }
            iconApp.setImageDrawable(apk.getIcon());

            RecyclerView permRecyclerView = (RecyclerView) mView.findViewById(R.id.permissionList);
            if (permRecyclerView != null) {
                permRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                permRecyclerView.setAdapter(new PermissionsAdapter(getContext(), permissions));
            }
            // Only the first display after arriving with an appName scrolls to pos and highlights
            // it. Clearing appName afterwards keeps later taps and init calls from jumping back to
            // that entry.
            if (PrivacyAdviserActivity.appName != null) {
                recyclerView.getLayoutManager().scrollToPosition(pos);
                adapter.setSelected(pos);
                adapter.notifyDataSetChanged();
                PrivacyAdviserActivity.appName = null;
            }
            // The action listener is replaced on each call, so the button acts on the entry now
            // shown.
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!apk.isFile()) {
                        String name = apk.getPackage();
                        Uri packageURI = Uri.parse("package:" + name);
                        // ACTION_DELETE with a package: URI asks the system to uninstall the app.
                        // This branch does not touch map; the entry leaves the list only in
                        // checkForRemove.
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        startActivity(uninstallIntent);
                    } else {
                        deleteFile(apk);
                    }
                }
            });
        }
    }

    private void deleteFile(final Apk apk) {
        // Without write permission this asks for it (only from API 16 up) and shows a notice, then
        // returns without deleting. Once the permission is granted, tapping the action again
        // reaches the confirmation dialog.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // One request: a second one made while the first is pending would be dropped.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION_CODE);
            }
            // getView() is null once the fragment's view is gone, and then the notice is skipped.
            View view = getView();
            if (view != null) {
                Snackbar.make(view, R.string.needPermissionWriteStorage, Snackbar.LENGTH_LONG)
                        .setAction("OK", null).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.delete)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            File file = apk.getFile();
                            // The entry is removed only when the file was actually deleted; on
                            // failure the list and details stay as they were. After the entry
                            // leaves map, init rebuilds the list and opens the first remaining
                            // entry when appName is unset.
                            if (file.delete()) {
                                MediaFileFunctions.deleteViaContentProvider(getContext(), file.getAbsolutePath());
                                map.remove(apk);
                                init();
                                ScanResultFragment.remove(apk);
                            }
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with the receiver on each resume, including after returning from
        // the system uninstaller.
        AntivirusAppInstallingReceiver.setListener(this);
    }

    @Override
    public void checkForRemove(String packageName) {
        // Removes only the first entry with this package. The break is needed because removing
        // from map while iterating its keySet would make the next iteration throw
        // ConcurrentModificationException.
        for (Apk apk : map.keySet()) {
            if (apk.getPackage().equals(packageName)) {
                map.remove(apk);
                init();
                ScanResultFragment.remove(apk);
                break;
            }
        }
    }

    private void setStyleApp() {
        // numberTheme indexes COLOR_APPBAR_BG, COLOR_LAYOUT_BG and COLOR_PERM_LIST_TEXT in
        // parallel, so it must be a valid index in all three. Each view is styled only if initView
        // found it in the layout.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        if (toolbar != null) {
            toolbar.setBackgroundResource(Constants.COLOR_APPBAR_BG[numberTheme]);
        }
        if (resultLayout != null){
            resultLayout.setBackgroundColor(getResources().getColor(Constants.COLOR_LAYOUT_BG[numberTheme]));
        }
        if (tvClues != null){
            tvClues.setTextColor(getResources().getColor(Constants.COLOR_PERM_LIST_TEXT[numberTheme]));
        }
    }

    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The toolbar becomes the activity's action bar, and its navigation button goes back
            // through onBackPressed.
            final PrivacyAdviserActivity activity = (PrivacyAdviserActivity) view.getContext();
            activity.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // These two views are looked up whether or not a toolbar exists; either may be null, which
        // setStyleApp tolerates.
        resultLayout = (LinearLayout) view.findViewById(R.id.resultLayout);
        tvClues = (TextView) view.findViewById(R.id.tv_clues);
    }
}
