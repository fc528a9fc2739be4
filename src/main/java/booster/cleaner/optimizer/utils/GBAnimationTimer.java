/*
 * Plays a frame animation on an ImageView. Each frame is the drawable named nameIcon followed by a
 * frame index, swapped in on a CountDownTimer. The timer and frame counter are static, so starting
 * a new animation cancels the previous one, and destroy stops it.
 */
package booster.cleaner.optimizer.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ImageView;

public class GBAnimationTimer {

    private static CountDownTimer countDownTimer;
    private static int currentFrame;

    public static void startAnimation(final Context context, final ImageView imageView, final String nameIcon, final int countFrame) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        currentFrame = 0;
        // Ticks about every 15 ms for 10 seconds and then stops on whatever frame was last shown.
        countDownTimer = new CountDownTimer(10000, 15) {

            public void onTick(long millisUntilFinished) {
                // getIdentifier returns 0 when no such drawable exists, and getDrawable then
                // throws Resources.NotFoundException.
                int resourceId = context.getResources().getIdentifier(nameIcon + currentFrame, "drawable", context.getPackageName());
                imageView.setImageDrawable(context.getResources().getDrawable(resourceId));
                // Wraps the index, so with countFrame 4 the frames run 0, 1, 2, 3, 0. A countFrame
                // of 0 throws ArithmeticException.
                currentFrame = (currentFrame + 1) % countFrame;
            }

            public void onFinish() {

            }
        }.start();
    }

    public static void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
