/*
 * Shows the apps of the shared ListOfExceptionsActivity.appInfosAM list through an
 * AppExcListAppAdapter in ADD mode and, when the button is pressed, turns each checked app into an
 * exception. The press writes through CreateLinkUtils in a fixed order: one addArrayCreatedLink
 * per checked package, then a single saveCreatedLink, then the adapter is reset and redrawn.
 * CreateLinkUtils.initMapCreatedLink runs in onStart and each time the page becomes visible, and
 * each of those visible calls also rebuilds the adapter over the latest inflated view. The theme
 * index read in onCreateView selects every background and color set here.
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
import android.widget.TextView;
import android.widget.Toast;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.ListOfExceptionsActivity;
import booster.cleaner.optimizer.adapters.AppExcListAppAdapter;
import booster.cleaner.optimizer.enumerations.TypeAction;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.interfaces.IDisplayElement;
import booster.cleaner.optimizer.models.AppInfoAM;
import booster.cleaner.optimizer.utils.CreateLinkUtils;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

public class FragmentExListAddApk extends Fragment implements View.OnClickListener,
    IDisplayElement, Constants
{
    /**
     * onCreateView assigns both, and setUserVisibleHint reads the view from the latest
     * inflation.
     */
    private ListView listApp;
    private View view;

    private int numberTheme;
    private AppExcListAppAdapter listAppAdapter;
    private TextView txtHelp;

    public static FragmentExListAddApk newInstance()
    {
        return new FragmentExListAddApk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.list_of_exceptions, null);
        // Read before initView and setStyleApp, which both index Constants theme arrays with it,
        // so it must be a valid index into each of them.
        this.numberTheme = SharedPreferencesFile.getNumberThemeApp();
        initView(view);
        // Runs after initView because it styles listApp and txtHelp, which initView assigns; if it
        // ran first, listApp would still be null.
        setStyleApp(this.view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // An adapter exists only if the shared list was non-empty at creation or a later visible
        // call built one; until then presses do nothing.
        if(this.listAppAdapter != null) {
            switch (v.getId()) {
                case R.id.button_add_exception_app:
                    // Set once any app is moved, so the success toast appears at most once per
                    // press.
                    boolean isOneChecked = false;
                    if (ListOfExceptionsActivity.appInfosAM != null && ListOfExceptionsActivity.appInfosAM.size() > 0) {

                        // Works on the shared list, not on adapter rows, because the check state
                        // lives on each AppInfoAM. With apps A, B and C where B and C are checked,
                        // the package names of B and C are added, both become exceptions and both
                        // are unchecked, so a second press adds nothing.
                        for (int i = 0; i < ListOfExceptionsActivity.appInfosAM.size(); i++) {

                            AppInfoAM appInfo = ListOfExceptionsActivity.appInfosAM.get(i);
                            if (appInfo.isCheck()) {
                                CreateLinkUtils.addArrayCreatedLink(ListOfExceptionsActivity.appInfosAM.get(i).getPackageName());
                                ListOfExceptionsActivity.appInfosAM.get(i).setIsException(true);
                                ListOfExceptionsActivity.appInfosAM.get(i).setCheck(false);
                                if (!isOneChecked) {
                                    isOneChecked = true;
                                }
                            }
                        }
                    }

                    if (isOneChecked) {
                        Toast.makeText(getContext(), R.string.label_add_explist_successfully, Toast.LENGTH_LONG).show();
                    }

                    // Saved on every press, even when nothing was checked.
                    CreateLinkUtils.saveCreatedLink();

                    // resetData gets false, the same flag this page passes to the adapter's
                    // constructor; notifyDataSetChanged then redraws the rows.
                    this.listAppAdapter.resetData(false);
                    this.listAppAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void setStyleApp(View view){
        view.findViewById(R.id.root).setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);
        listApp.setBackgroundResource(APP_FUNCTION_BG[this.numberTheme]);
        // findViewById returns null when the inflated layout has no txt_help, so the help text is
        // styled only when it is present.
        if(this.txtHelp != null) {
            this.txtHelp.setTextColor(getResources().getColor(COLOR_EXCEPTION_HELP_TEXT[this.numberTheme]));
            this.txtHelp.setBackgroundColor(getResources().getColor(COLOR_EXCEPTION_HELP_BG[this.numberTheme]));
        }
    }

    private void initView(View view)
    {
        listApp = (ListView) view.findViewById(R.id.list_app);
        // With a null or empty list no adapter is made, the list is hidden and listAppAdapter
        // stays null.
        if (ListOfExceptionsActivity.appInfosAM != null && ListOfExceptionsActivity.appInfosAM.size() > 0) {
            this.listAppAdapter = new AppExcListAppAdapter(this.getActivity(), false, TypeAction.ADD);
            listApp.setAdapter(this.listAppAdapter);
            listApp.setVisibility(View.VISIBLE);

        } else {
            listApp.setVisibility(View.GONE);
        }

        Button buttonAddApp = (Button) view.findViewById(R.id.button_add_exception_app);

        // Rounded background for the button in the theme color
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes this radius in pixels.
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(COLOR_PROGRESS_RAM[this.numberTheme]));
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            buttonAddApp.setBackgroundDrawable(drawable);
        } else {
            buttonAddApp.setBackground(drawable);
        }

        buttonAddApp.setOnClickListener(this);

        this.txtHelp = (TextView) view.findViewById(R.id.txt_help);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible)
    {
        super.setUserVisibleHint(isVisible);
        if(isVisible)
        {
            CreateLinkUtils.initMapCreatedLink();
            // listApp is null before onCreateView, because a pager may report visibility earlier,
            // so nothing is rebuilt then. The list's visibility is not changed here, so a list
            // hidden at creation stays hidden.
            if (listApp != null && ListOfExceptionsActivity.appInfosAM != null && ListOfExceptionsActivity.appInfosAM.size() > 0) {
                listApp = (ListView) this.view.findViewById(R.id.list_app);
                this.listAppAdapter = new AppExcListAppAdapter(this.getActivity(), false, TypeAction.ADD);
                listApp.setAdapter(this.listAppAdapter);
                this.listAppAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void displayElement()
    {
        // Needs onCreateView to have run, because listApp is null before that.
        listApp.setVisibility(View.GONE);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        CreateLinkUtils.initMapCreatedLink();
    }
}
