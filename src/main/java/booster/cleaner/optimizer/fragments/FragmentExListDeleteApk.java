/*
 * Shows the current exceptions from the shared ListOfExceptionsActivity.appInfosAM list through an
 * AppExcListAppAdapter in REMOVE mode and lets the user drop the checked ones. Unlike the add
 * page, a press rebuilds the CreateLinkUtils array from scratch: it inits and clears the array,
 * unmarks checked apps, adds every app that is still an exception, then saves. The inflated view
 * is held in a static field shared by all instances; setUserVisibleHint searches it for the list,
 * and onDestroyView releases it.
 */
package booster.cleaner.optimizer.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.adapters.AppExcListAppAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.CreateLinkUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class FragmentExListDeleteApk extends Fragment implements View.OnClickListener,
    IDisplayElement, Constants
{
    /**
     * Static, so it outlives any one instance; each onCreateView overwrites it with the newest
     * inflation.
     */
    private static View view;

    private int numberTheme;
    private AppExcListAppAdapter listAppAdapter;
    private ListView listApp;

    public static FragmentExListDeleteApk newInstance()
    {
        return new FragmentExListDeleteApk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.delete_exception_list, null);
        this.numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView(view);
        // This is the view just assigned above; setStyleApp must follow initView because it reads
        // listApp.
        setStyleApp(FragmentExListDeleteApk.view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Presses are ignored while no adapter exists, which is the case when the shared list was
        // empty at creation.
        if(this.listAppAdapter != null) {
            switch ((v.getId())) {
                case R.id.button_delete_exception_app:
                    /*
                     * Init new link created
                     */
                    CreateLinkUtils.initMapCreatedLink();
                    // Clearing first means the loop below writes the full set of remaining
                    // exceptions rather than a change to the old set.
                    CreateLinkUtils.clearArrayCreatedLink();

                    if (ListOfExceptionsActivity.appInfosAM != null && ListOfExceptionsActivity.appInfosAM.size() > 0) {
                        for (int i = 0; i < ListOfExceptionsActivity.appInfosAM.size(); i++) {
                            AppInfoAM appInfo = ListOfExceptionsActivity.appInfosAM.get(i);
                            if (appInfo.isCheck()) {
                                ListOfExceptionsActivity.appInfosAM.get(i).setIsException(false);
                                ListOfExceptionsActivity.appInfosAM.get(i).setCheck(false);
                            }
                            // This is checked after the unmark above, so a removed app is left
                            // out. With A (exception, checked), B (exception) and C (not an
                            // exception), A is unmarked and only B's package name is written.
                            if (appInfo.getIsException()) {
                                CreateLinkUtils.addArrayCreatedLink(appInfo.getPackageName());
                            }

                        }
                    }

                    // Saved on every press, even when nothing was checked.
                    CreateLinkUtils.saveCreatedLink();
                    // resetData gets true here, the same flag this page passes to the adapter's
                    // constructor.
                    this.listAppAdapter.resetData(true);
                    this.listAppAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void setStyleApp(View view){
        view.findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);
        // Unlike the add page, there is no help text to style.
        listApp.setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);
    }

    private void initView(View view){
        this.listApp = (ListView) view.findViewById(R.id.list_app);
        // A null or empty list leaves listAppAdapter null and hides the list.
        if (ListOfExceptionsActivity.appInfosAM != null && ListOfExceptionsActivity.appInfosAM.size() > 0) {
            this.listAppAdapter = new AppExcListAppAdapter(this.getActivity(), true, TypeAction.REMOVE);
            listApp.setAdapter(this.listAppAdapter);
            listApp.setVisibility(View.VISIBLE);

        } else {
            listApp.setVisibility(View.GONE);
        }

        Button buttonAddApp = (Button) view.findViewById(R.id.button_delete_exception_app);

        // Rounded background for the button in the theme color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        // The button takes the CPU progress color, where the add page uses the RAM one.
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_CPU[this.numberTheme]));
        if (Build.VERSION.SDK_INT < 16) {
            buttonAddApp.setBackgroundDrawable(drawable);
        } else {
            buttonAddApp.setBackground(drawable);
        }

        buttonAddApp.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible)
    {
        super.setUserVisibleHint(isVisible);
        if(isVisible) {
            CreateLinkUtils.initMapCreatedLink();
            // Requires both listApp and the static view to be set, meaning onCreateView has run;
            // the list is then found again in the static view and given a fresh adapter.
            if (this.listApp != null && FragmentExListDeleteApk.view != null && ListOfExceptionsActivity.appInfosAM!= null && ListOfExceptionsActivity.appInfosAM.size() > 0) {
                this.listApp = (ListView) FragmentExListDeleteApk.view.findViewById(R.id.list_app);
                this.listAppAdapter = new AppExcListAppAdapter(this.getActivity(), true, TypeAction.REMOVE);
                this.listApp.setAdapter(this.listAppAdapter);
                this.listAppAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void displayElement()
    {
        // Requires onCreateView to have run.
        this.listApp.setVisibility(View.GONE);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        CreateLinkUtils.initMapCreatedLink();
    }

    @Override
    public void onDestroyView()
    {
        // Cleared only when the static field still points to this fragment's view, so a newer
        // instance's view is not dropped; otherwise the destroyed view would stay reachable
        // through the class.
        if (FragmentExListDeleteApk.view == getView()) {
            FragmentExListDeleteApk.view = null;
        }
        super.onDestroyView();
    }
}
