/*
 * Shows the apps held in FileManagerActivity.appInfosAM as a sortable checklist, hands the checked
 * ones to AppUtils.deleteApp, and drops them from the list once they are gone. onCreateView loads
 * the banner and reads the theme index. It then builds the views and adapter in initView and
 * colours them in setStyleApp. The delete button records each checked package name through
 * SharedPreferencesFile. onResume removes recorded packages that are no longer installed from both
 * the adapter's list and the shared activity list, and sends success analytics. setUserVisibleHint
 * brings the adapter back in line with the shared list whenever the page becomes visible.
 */
package booster.cleaner.optimizer.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.FileManagerActivity;
import booster.cleaner.optimizer.activities.SplashActivity;
import booster.cleaner.optimizer.adapters.AppManListAppAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AdParamUtils;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import com.inappertising.ads.views.BannerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMFDeleteApk
        extends BaseFragment
        implements View.OnClickListener, IDisplayElement, Constants, Events {
    private ListView listApp;
    private TextView textNotFileList;
    private List<AppInfoAM> appInfos;
    private AppManListAppAdapter listAppAdapter;
    private BannerView bannerView;
    /**
     * Theme index read once in onCreateView and used as the index into every colour and background
     * array taken from Constants.
     */
    private int numberTheme;
    private CardView sortDataDate;
    private CardView sortDataSize;
    private CardView sortName;
    private LinearLayout headerSort;
    private int fDeleteCount = 0;
    private int fDelCount = 0;

    public static FragmentMFDeleteApk newInstance() {
        return new FragmentMFDeleteApk();
    }

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.manager_delete_layout, null);
        initBanner(view);
        // Must be read before initView and setStyleApp, because both index theme arrays with it.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView(view);
        // initView has to run first, since setStyleApp uses listApp, textNotFileList and the three
        // sort cards that initView looks up.
        setStyleApp(view);

        return view;
    }

    /**
     * Init SDK display ads
     */
    private void initBanner(View v) {
        bannerView = (BannerView) v.findViewById(R.id.banner);
        bannerView.loadAd(AdParamUtils.getAdParams(v.getContext()));
    }

    private void initView(View view) {
        headerSort = (LinearLayout) view.findViewById(R.id.header);
        textNotFileList = (TextView) view.findViewById(R.id.text_not_file);

        // Takes the activity's static list reference at creation time; when onResume later assigns
        // a new list to FileManagerActivity.appInfosAM, this field still points to the old one.
        appInfos = FileManagerActivity.appInfosAM;
        listApp = (ListView) view.findViewById(R.id.list_app);
        // No adapter is built when the shared list is null or empty, and every handler below that
        // checks listAppAdapter then does nothing, the sort and delete buttons included.
        if (appInfos != null && appInfos.size() > 0) {
            listAppAdapter = new AppManListAppAdapter(getActivity(), appInfos, TypeAction.DELETE);
            listApp.setAdapter(listAppAdapter);

            textNotFileList.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
        } else {
            textNotFileList.setVisibility(View.VISIBLE);
            listApp.setVisibility(View.GONE);
            headerSort.setVisibility(View.GONE);
        }

        Button buttonDeleteApp = (Button) view.findViewById(R.id.button_delete_app);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setColor(getResources().getColor(COLOR_PROGRESS_CPU[numberTheme]));

        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            buttonDeleteApp.setBackgroundDrawable(shape);
        } else {
            buttonDeleteApp.setBackground(shape);
        }
        buttonDeleteApp.setOnClickListener(this);

        sortDataDate = (CardView) view.findViewById(R.id.sort_data_date);
        sortDataDate.setOnClickListener(this);

        sortDataSize = (CardView) view.findViewById(R.id.sort_data_size);
        sortDataSize.setOnClickListener(this);

        sortName = (CardView) view.findViewById(R.id.sort_name);
        sortName.setOnClickListener(this);
    }

    private void setStyleApp(View view) {

        view.findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        textNotFileList.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        // Starts with the date card in the ON colour and the other two OFF, which is the same
        // state a tap on the date card produces.
        sortDataDate.setCardBackgroundColor(
                getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme])
        );
        sortDataSize.setCardBackgroundColor(
                getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
        );
        sortName.setCardBackgroundColor(
                getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
        );
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Walks the adapter's list from the end so that remove(i) never shifts an entry not yet
        // visited. Each entry is kept only if a package with the same name is still in
        // FileManagerActivity.appInfosAM, and it takes that entry's total size when the size is
        // non-null and positive. For example, adapter [a, b, c] checked against shared [a, c]
        // drops b.
        if (isVisibleToUser && listAppAdapter != null) {
            for (int i = listAppAdapter.getAppInfos().size() - 1; i >= 0; i--) {
                boolean isDelete = false;
                for (AppInfoAM entry : FileManagerActivity.appInfosAM) {
                    if (listAppAdapter.getAppInfos()
                            .get(i)
                            .getPackageName()
                            .equals(entry.getPackageName())) {
                        isDelete = true;
                        if (entry.getTotalSize() != null && entry.getTotalSize() > 0) {
                            listAppAdapter.getAppInfos().get(i).setTotalSize(entry.getTotalSize());
                        }
                        break;
                    }
                }
                if (!isDelete) {
                    listAppAdapter.getAppInfos().remove(i);
                }
            }

            // Once the pruning leaves nothing, the header and list are hidden and the empty-list
            // message is shown.
            if (listAppAdapter.getAppInfos().size() == 0) {
                headerSort.findViewById(R.id.header).setVisibility(View.GONE);
                textNotFileList.setVisibility(View.VISIBLE);
                listApp.setVisibility(View.GONE);
            }

            // Needed so the ListView redraws after the in-place removals and size updates.
            listAppAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onClick(View view) {
        // Every button is ignored when initView built no adapter.
        if (listAppAdapter != null) {
            switch (view.getId()) {
            // Each sort case marks its own card ON and the other two OFF before asking the adapter
            // to reorder.
            case R.id.sort_data_date:
                sortDataDate.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme])
                );
                sortDataSize.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );
                sortName.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );

                listAppAdapter.sortData(TypeSort.DATE);
                break;
            case R.id.sort_data_size:
                sortDataDate.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );
                sortDataSize.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme])
                );
                sortName.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );

                listAppAdapter.sortData(TypeSort.SIZE);
                break;

            case R.id.sort_name:
                sortDataDate.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );
                sortDataSize.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme])
                );
                sortName.setCardBackgroundColor(
                        getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme])
                );

                listAppAdapter.sortData(TypeSort.NAME);
                break;

            case R.id.button_delete_app:
                fDelCount = 0;
                // Only entries marked checked in the adapter are passed on. For each one, the
                // package name is recorded through setListPackageAppDelete, and onResume uses
                // these names to decide which entries to test for removal.
                if (appInfos != null
                        && appInfos.size() > 0
                        && listAppAdapter.getAppInfos().size() > 0) {
                    for (int i = listAppAdapter.getAppInfos().size() - 1; i >= 0; i--) {
                        AppInfoAM appInfoAM = listAppAdapter.getAppInfos().get(i);
                        if (appInfoAM.isCheck()) {
                            // fDelCount is reset on each press. It counts checked apps for this
                            // press, and "one" is sent only when exactly 1 app was checked.
                            fDelCount++;
                            AppUtils.deleteApp(getActivity(), appInfoAM);
                            SharedPreferencesFile.setListPackageAppDelete(
                                    appInfoAM.getPackageName()
                            );
                        }
                    }
                }

                // Nothing is sent when no app was checked.
                if (fDelCount == 1) {
                    AnalyticsUtils.sendFunctionActivate(
                            getActivity(), "Apps_manager", "Delete", "one"
                    );
                }
                if (fDelCount > 1) {
                    AnalyticsUtils.sendFunctionActivate(
                            getActivity(), "Apps_manager", "Delete", "several"
                    );
                }
                break;
            default:
                break;
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        // An entry leaves the list only when the delete button recorded its package and
        // AppUtils.appInstalledOrNot now reports it absent. Recorded packages that are still
        // installed stay listed.
        if (listAppAdapter != null) {
            for (int i = listAppAdapter.getAppInfos().size() - 1; i >= 0; i--) {
                String packageApp = listAppAdapter.getAppInfos().get(i).getPackageName();
                if (SharedPreferencesFile.getListPackageAppDelete().contains(packageApp)) {
                    boolean isUninstalled = !AppUtils.appInstalledOrNot(activity, packageApp);
                    if (isUninstalled) {
                        listAppAdapter.getAppInfos().remove(i);
                        // fDeleteCount counts removals made on this resume and is reset after
                        // the success event is sent.
                        fDeleteCount++;
                    }
                }
            }

            // Applies the same pruning to the shared activity list, so the next setUserVisibleHint
            // match does not bring the removed apps back.
            for (int i = FileManagerActivity.appInfosAM.size() - 1; i >= 0; i--) {
                String packageApp = FileManagerActivity.appInfosAM.get(i).getPackageName();
                if (SharedPreferencesFile.getListPackageAppDelete().contains(packageApp)) {
                    boolean isUninstalled = !AppUtils.appInstalledOrNot(activity, packageApp);
                    if (isUninstalled) {
                        FileManagerActivity.appInfosAM.remove(i);
                    }
                }
            }

            if (listAppAdapter.getAppInfos().size() == 0) {
                // Once the adapter list is empty, the shared static field is replaced by a new
                // empty list.
                FileManagerActivity.appInfosAM = new ArrayList<>();
                headerSort.findViewById(R.id.header).setVisibility(View.GONE);
                textNotFileList.setVisibility(View.VISIBLE);
                listApp.setVisibility(View.GONE);
            }

            // Reports how many apps this resume found removed; nothing is sent for zero.
            if (fDeleteCount == 1) {
                AnalyticsUtils.sendFunctionSuccess(
                        getActivity(), "Apps_manager", "Delete", "one"
                );
            }
            if (fDeleteCount > 1) {
                AnalyticsUtils.sendFunctionSuccess(
                        getActivity(), "Apps_manager", "Delete", "several"
                );
            }
            fDeleteCount = 0;
            // Runs only after both passes above have read the recorded package names.
            SharedPreferencesFile.setListPackageAppDelete("");
            listAppAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to the empty-list state by hiding the list and sort header and showing the message
     * text.
     */
    @Override public void displayElement() {
        listApp.setVisibility(View.GONE);
        headerSort.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onStart() {
        super.onStart();
        // bannerView is assigned in onCreateView, which the fragment lifecycle runs before
        // onStart.
        SplashActivity.setAdListener(bannerView, getActivity());
    }
}
