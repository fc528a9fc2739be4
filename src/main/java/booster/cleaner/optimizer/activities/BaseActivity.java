package booster.cleaner.optimizer.activities;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.dialogs.SettingsDialog;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.DialogUtils;
import booster.cleaner.optimizer.utils.EventsUtils;
import booster.cleaner.optimizer.utils.GBDialogsUtils;

/**
 * Base of the app's screens. It handles the toolbar's icon_menu, which opens the overflow popup
 * with settings, rate us and feedback. Each screen implements onDismiss itself.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        DialogInterface.OnDismissListener, Constants {

    /**
     * Screens pass the ids they do not handle here. Only icon_menu does something.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_menu:
                EventsUtils.sendEventButton(EventsUtils.currentFragment, "icon_menu");
                showPopup(v);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the overflow popup anchored at the given view.
     */
    public void showPopup(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_settings:
                        SettingsDialog.showSettingDialog(BaseActivity.this);
                        return true;
                    case R.id.menu_rate_us:
                        GBDialogsUtils.rate(BaseActivity.this);
                        return true;
                    case R.id.menu_feedback:
                        DialogUtils.feedbackDialog(BaseActivity.this);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }
}
