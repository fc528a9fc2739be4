package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Helpers for the screens that show a "scroll" hint while their content runs past the screen.
 */
public class ScrollViewUtils {

    /**
     * True when the content of a ScrollView or NestedScrollView (its one child) plus the view's
     * padding is taller than the view. A view without a child cannot scroll.
     */
    public static boolean canScroll(FrameLayout scrollView, Context context) {
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return false;
        }
        return child.getHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom() > scrollView.getHeight();
    }
}
