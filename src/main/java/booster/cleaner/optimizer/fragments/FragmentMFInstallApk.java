/*
 * Shows a checklist of installable apps from the static appInstallList once a search, signalled
 * through stateFind, has finished, and installs the checked ones. onCreateView starts a loading
 * animation and posts a Runnable that re-posts itself every second until stateFind is 2. At that
 * point, on the UI thread, it builds the list in initView and styles it in setStyleApp. initView
 * resets stateFind to 0. setUserVisibleHint can build the views as soon as the list holds items.
 * The install button registers the adapter with AppInstallingReceiver and hands each checked app
 * to AppUtils.installApp.
 */
package booster.cleaner.optimizer.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.adapters.ListInstallAppAdapter;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.Events;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInstall;
import booster.cleaner.optimizer.receivers.AppInstallingReceiver;
import booster.cleaner.optimizer.utils.AnalyticsUtils;
import booster.cleaner.optimizer.utils.AppUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

public class FragmentMFInstallApk
        extends Fragment
        implements View.OnClickListener, IDisplayElement, Constants, Events {
    /**
     * Shared across instances. 2 is the only value read as "search finished", and initView sets it
     * back to 0.
     */
    public static int stateFind = 0;
    /**
     * Static, so its contents outlive any single fragment instance.
     */
    private static List<AppInstall> appInstallList = new ArrayList<>();
    private ListView listApp;
    private ImageView loadingAppManager;
    private TextView textNotFileList;
    private AnimationDrawable animationDrawable;
    private ListInstallAppAdapter listInstallAppAdapter;
    private View view;
    private int numberTheme;
    private Handler handler;
    private Runnable runnable;
    private int fInstallCount = 0;

    public static List<AppInstall> getAppInstallList() {
        return appInstallList;
    }

    public static FragmentMFInstallApk newInstance() {
        return new FragmentMFInstallApk();
    }

    /**
     * Refills the same list object instead of replacing it, so references obtained from
     * getAppInstallList keep seeing the current contents.
     */
    public static void setList(List<AppInstall> list) {
        appInstallList.clear();
        appInstallList.addAll(list);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so it cannot run after the fragment is gone, when getActivity()
        // may return null.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(null);
        }
    }

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        view = inflater.inflate(R.layout.manager_install_layout, null);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        loadingAppManager = (ImageView) view.findViewById(R.id.loading_apps_manager);
        loadingAppManager.setVisibility(View.VISIBLE);
        loadingAppManager.setBackgroundResource(ANIM_LOADING[numberTheme]);
        animationDrawable = (AnimationDrawable) loadingAppManager.getBackground();
        animationDrawable.start();

        // Poll every second until the search for installable apps has finished
        handler = new Handler();
        runnable = new Runnable() {
            @Override public void run() {
                // Once finished, the Runnable does not re-post itself, so polling ends here.
                if (FragmentMFInstallApk.stateFind == 2) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {

                            initView();
                            setStyleApp();
                        }
                    });
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
        return view;
    }

    private void initView() {
        // view is null until onCreateView has run, so an earlier call from setUserVisibleHint does
        // nothing.
        if (view != null) {
            // A later search must set stateFind to 2 again before the poll or setUserVisibleHint
            // treats it as finished.
            stateFind = 0;
            textNotFileList = (TextView) view.findViewById(R.id.text_not_file);
            loadingAppManager.setVisibility(View.GONE);
            animationDrawable.stop();
            listApp = (ListView) view.findViewById(R.id.list_app);
            listApp.setVisibility(View.VISIBLE);

            // With no apps, the list stays hidden and only the message shows; the install button
            // is still made visible below.
            if (appInstallList != null && appInstallList.size() > 0) {
                listInstallAppAdapter = new ListInstallAppAdapter(
                        getActivity(),
                        appInstallList, this
                );
                listApp.setAdapter(listInstallAppAdapter);
                listApp.setVisibility(View.VISIBLE);
                textNotFileList.setVisibility(View.GONE);
            } else {
                listApp.setVisibility(View.GONE);
                textNotFileList.setVisibility(View.VISIBLE);
            }

            Button buttonInstallApp = (Button) view.findViewById(R.id.button_install_app);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(10);
            shape.setColor(getResources().getColor(COLOR_PROGRESS_TMP[numberTheme]));

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                buttonInstallApp.setBackgroundDrawable(shape);
            } else {
                buttonInstallApp.setBackground(shape);
            }
            buttonInstallApp.setOnClickListener(this);
            buttonInstallApp.setVisibility(View.VISIBLE);
        }
    }

    private void setStyleApp() {
        view.findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[numberTheme]);
        textNotFileList.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && appInstallList != null && appInstallList.size() != 0) {
            // Captured before initView, because initView resets stateFind to 0. Only when the
            // search had already finished is the pending poll removed and styling applied here.
            boolean searchDone = stateFind == 2 && view != null;
            initView();
            if (searchDone) {
                handler.removeCallbacks(runnable);
                setStyleApp();
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_install_app:
            // AppInstallingReceiver receives the adapter before any install starts.
            if (listInstallAppAdapter != null && listInstallAppAdapter.getAppsInstall().size() > 0) {
                AppInstallingReceiver.setAdapterInstall(listInstallAppAdapter);
                // fInstallCount is reset on each press, so the "one"/"several" choice reflects the
                // apps checked for this press.
                fInstallCount = 0;
                // Walks the adapter's list from the end and passes each entry whose isCheckApp is
                // true to AppUtils.installApp.
                for (int i = listInstallAppAdapter.getAppsInstall().size() - 1; i >= 0; i--) {
                    if (listInstallAppAdapter.getAppsInstall().get(i).isCheckApp()) {
                        fInstallCount++;
                        AppUtils.installApp(
                                getActivity(),
                                listInstallAppAdapter.getAppsInstall().get(i)
                        );
                    }
                }
            }
            // Nothing is sent when no app was checked.
            if (fInstallCount == 1) {
                AnalyticsUtils.sendFunctionActivate(
                        getActivity(), "Apps_manager", "Install", "one"
                );
            }
            if (fInstallCount > 1) {
                AnalyticsUtils.sendFunctionActivate(
                        getActivity(), "Apps_manager", "Install", "several"
                );
            }
            break;
        default:
            break;
        }
    }

    @Override public void onStop() {
        super.onStop();
        // The loading animation is stopped here and restarted in onResume while stateFind is not
        // 2.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (stateFind != 2) {
            animationDrawable.start();
        }
    }

    /**
     * Switches to the empty-list state by hiding the list and showing the message text.
     */
    @Override public void displayElement() {
        listApp.setVisibility(View.GONE);
        textNotFileList.setVisibility(View.VISIBLE);

    }
}
