/*
 * Shows the apps that can be moved, lets the user sort them and moves the checked ones. initView
 * fills the adapter from AppUtils.getTransferAppInfos() or, when that list is empty, shows a "no
 * files" text. Each time the page becomes visible, setUserVisibleHint drops adapter entries that
 * are no longer in a fresh copy of that list and copies their sizes across. One click listener
 * handles the three sort cards and the transfer button, and a transfer click sends "one" or
 * "several" to analytics. The theme index read from preferences picks colours from the Constants
 * arrays.
 */
package booster.cleaner.optimizer.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.AppManListAppAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.enumerations.TypeSort;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.List;

public class FragmentMFTransferApk extends Fragment implements View.OnClickListener, IDisplayElement, Constants, Events {
    private ListView listApp;
    private TextView textNotFileList;
    private LinearLayout headerSort;
    private CardView sortDataDate;
    private CardView sortDataSize;
    private CardView sortName;

    /**
     * Stays null when the list was empty at creation, so onClick and setUserVisibleHint then do
     * nothing.
     */
    private AppManListAppAdapter listAppAdapter;
    /**
     * The list fetched once at creation; onClick uses it only to decide whether a transfer is
     * possible.
     */
    private List<AppInfoAM> appInfos;
    /**
     * Index into the Constants colour and background arrays.
     */
    private int numberTheme;
    /**
     * Counts checked apps in the current transfer click. It is reset at the start of each click,
     * so "several" is reported only when more than one app is moved in one click.
     */
    private int fMoveCount = 0;

    public static FragmentMFTransferApk newInstance() {
        FragmentMFTransferApk fragment = new FragmentMFTransferApk();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manager_transfer_layout, null);
        // Read before initView, because initView already indexes COLOR_PROGRESS_SPC with it for
        // the button colour.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView(view);
        // Runs after initView because it styles fields that initView assigns.
        setStyleApp(view);
        return view;
    }

    private void initView(View view) {
        headerSort = (LinearLayout) view.findViewById(R.id.header);
        textNotFileList = (TextView) view.findViewById(R.id.text_not_file);
        appInfos = AppUtils.getTransferAppInfos();
        listApp = (ListView) view.findViewById(R.id.list_app);

        // On null or empty input no adapter is made, the sort header is hidden and only the "no
        // files" text shows.
        if (appInfos != null && appInfos.size() > 0) {
            listAppAdapter = new AppManListAppAdapter(getActivity(), appInfos, TypeAction.TRANSFER);
            listApp.setAdapter(listAppAdapter);
            textNotFileList.setVisibility(View.GONE);
            listApp.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            textNotFileList.setVisibility(View.VISIBLE);
            listApp.setVisibility(View.GONE);
        }

        Button buttonTransferApp = (Button) view.findViewById(R.id.button_transfer_app);
        // Rounded background in the theme colour for the transfer button.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_SPC[numberTheme]));

        // setBackground exists only from API 16 (Jelly Bean); older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            buttonTransferApp.setBackgroundDrawable(drawable);
        } else {
            buttonTransferApp.setBackground(drawable);
        }
        // The button and the three sort cards share this fragment as listener, and onClick tells
        // them apart by view id.
        buttonTransferApp.setOnClickListener(this);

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

        // At creation the date card is the one drawn as selected.
        sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
        sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
        sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reconciles only when the page becomes visible and an adapter exists.
        if (isVisibleToUser && listAppAdapter != null) {
            // Walks backwards so remove(j) shifts only entries already visited; with 3 entries,
            // removing index 2 leaves indices 1 and 0 still valid.
            for (int j = listAppAdapter.getAppInfos().size() - 1; j >= 0; j--) {
                boolean checkAppInfo = false;

                // Matches by package name against a fresh global list, and the first match ends
                // the search.
                for (AppInfoAM appInfoGlobal : AppUtils.getTransferAppInfos()) {
                    if (listAppAdapter.getAppInfos().get(j).getPackageName().equals(appInfoGlobal.getPackageName())) {
                        checkAppInfo = true;
                        // A size is copied only when it is present and positive, so an unknown
                        // size never overwrites a known one.
                        if (appInfoGlobal.getTotalSize() != null && appInfoGlobal.getTotalSize() > 0) {
                            listAppAdapter.getAppInfos().get(j).setTotalSize(appInfoGlobal.getTotalSize());
                        }
                        break;
                    }
                }

                // An entry with no match in the global list is removed from the adapter's list.
                if (!checkAppInfo) {
                    listAppAdapter.getAppInfos().remove(j);
                }
            }
            if (listAppAdapter.getAppInfos().size() == 0) {
                // headerSort is the view with id header, so this lookup returns headerSort itself
                // and hides it.
                headerSort.findViewById(R.id.header).setVisibility(View.GONE);
                textNotFileList.setVisibility(View.VISIBLE);
                listApp.setVisibility(View.GONE);
            }
            // Tells the list to redraw after the in-place removals and size updates.
            listAppAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // With no adapter, every click, transfer included, is ignored.
        if (listAppAdapter != null) {
            switch (view.getId()) {
                case R.id.sort_data_date:
                    // Each sort case marks its own card as selected, marks the other two as not
                    // selected, then re-sorts the adapter.
                    sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    listAppAdapter.sortData(TypeSort.DATE);
                    break;
                case R.id.sort_data_size:
                    sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    listAppAdapter.sortData(TypeSort.SIZE);
                    break;
                case R.id.sort_name:
                    sortDataDate.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortDataSize.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_OFF[numberTheme]));
                    sortName.setCardBackgroundColor(getResources().getColor(COLOR_BTN_SORT_BG_ON[numberTheme]));
                    listAppAdapter.sortData(TypeSort.NAME);
                    break;
                case R.id.button_transfer_app:
                    fMoveCount = 0;
                    // Requires the list from creation to be non-empty, then separately checks the
                    // adapter's list, which setUserVisibleHint may have emptied.
                    if (appInfos != null && appInfos.size() > 0) {

                        if (listAppAdapter.getAppInfos().size() > 0) {
                            // Each checked entry gets a toast and a transferApp call with its
                            // package name; two checked entries leave fMoveCount at 2, so
                            // "several" is sent.
                            for (int j = listAppAdapter.getAppInfos().size() - 1; j >= 0; j--) {
                                AppInfoAM appInfo = listAppAdapter.getAppInfos().get(j);
                                if (appInfo.isCheck()) {
                                    ++fMoveCount;
                                    Toast.makeText(getActivity(), getString(R.string.label_click_button_move), Toast.LENGTH_LONG).show();
                                    AppUtils.transferApp(getActivity(), appInfo.getPackageName());
                                }
                            }
                        }
                    }
                    // These analytics calls use fMoveCount, the number of apps checked in this
                    // click.
                    if (fMoveCount == 1) {
                        AnalyticsUtils.sendFunctionActivate(getActivity(), "Apps_manager", "Move", "one");
                    }
                    if (fMoveCount > 1) {
                        AnalyticsUtils.sendFunctionActivate(getActivity(), "Apps_manager", "Move", "several");
                    }
                    break;
            }
        }
    }

    @Override
    public void displayElement() {
        headerSort.setVisibility(View.GONE);
        listApp.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);
    }
}
