/*
 * Static launchers for two appwall activities, each passing fixed extras plus the caller's simple
 * class name under from. The theme-change wall first records an open event through EventsUtils and
 * asks for an incentive button worth one coin. The advice wall enables the big offer and the
 * add-container flag.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.content.Intent;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.activities.AdviceAppWallActivity;
import booster.cleaner.optimizer.activities.SkinAppwallActivity;
import booster.cleaner.optimizer.interfaces.Events;

public class AppWallUtils implements Events {

    public static void showVideoAdAppWall(Context context) {
        // The event is sent before the activity starts, so it is recorded even if the launch
        // fails.
        EventsUtils.sendEventOpenFrom("SkinActivity", "SkinAppwallActivity", EventsUtils.BUTTON);
        Intent intent = new Intent(context, SkinAppwallActivity.class);
        intent.putExtra("needShowBigOffer", false);
        intent.putExtra("activityTitle", context.getString(R.string.change_theme));
        intent.putExtra("isInfinite", false);
        intent.putExtra("isIncent", true);
        intent.putExtra("incentButtonTitle", context.getString(R.string.coin));
        intent.putExtra("incentFactor", 1);
        // The caller is identified by class name, for example MainActivity.
        intent.putExtra("from", context.getClass().getSimpleName());
        context.startActivity(intent);
    }



    public static void showAdviceAppWall(Context context) {
        Intent intent = new Intent(context, AdviceAppWallActivity.class);
        intent.putExtra("needShowBigOffer", true);
        intent.putExtra("activityTitle", context.getString(R.string.title_success));
        intent.putExtra("isInfinite", false);
        intent.putExtra("isContainAdd", true);
        intent.putExtra("from", context.getClass().getSimpleName());
        context.startActivity(intent);
    }

}
