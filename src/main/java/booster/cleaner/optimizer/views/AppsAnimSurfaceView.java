/*
 * Shows icons of the apps behind running non-system services on a SurfaceView and clears them row
 * by row. Callers add RunningServiceInfo entries with addAllProcInfos, then call dataInit.
 * dataInit builds bitmaps, lays them out in rows in allDroidList and starts an AppsAnimMainThread.
 * Each frame that thread calls update() and onDraw(). The current row is updated while its last
 * icon's y is above iconSize; then its bitmaps shrink by compressionRatio per frame down to 1
 * pixel, and the next row takes over. isStop tells the thread to end.
 */
package booster.cleaner.optimizer.views;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.models.AppsAnimIcon;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

public class AppsAnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = AppsAnimSurfaceView.class.getSimpleName();
    private AppsAnimMainThread thread;
    private List<AppsAnimIcon> droidList;
    /**
     * One list per row. numberLine indexes the row currently being moved or shrunk.
     */
    private List<List<AppsAnimIcon>> allDroidList;
    private boolean isFirstLine = true;
    private boolean isEndLine = false;
    private boolean isStop = false;
    private Handler handler;
    private Runnable runnable;
    private int numberLine = 0;
    private int compressionRatio;
    private int num = 1;
    private int iconSize;
    private boolean isClear = false;
    private List<ActivityManager.RunningServiceInfo> allProcInfos;
    private Context context;


    public AppsAnimSurfaceView(Context context) {
        super(context);
        this.context = context;
        allProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        allProcInfos.clear();
    }

    public AppsAnimSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        allProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        allProcInfos.clear();
    }

    public void addAllProcInfos(ActivityManager.RunningServiceInfo runningServiceInfo){
        allProcInfos.add(runningServiceInfo);
    }
    public int getCountProcessApp() {
        return allProcInfos.size();
    }

    /**
     * Expects allProcInfos to be filled already. It starts the drawing thread itself, so it is
     * meant to run once per view.
     */
    public void dataInit(Context context) {
        getHolder().addCallback(this);
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rsi = new ArrayList<ActivityManager.RunningServiceInfo>();
        List<Bitmap> iconList = new ArrayList<Bitmap>();
        if (allProcInfos != null) {
            for (int i = 0; i < allProcInfos.size(); i++) {
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(allProcInfos.get(i).service.getPackageName(), 0);
                    // Skips this app's own package and any app flagged as a system app. A package
                    // that can't be found is logged and skipped.
                    if (allProcInfos.get(i).service.getPackageName().contains(context.getPackageName())
                            ||allProcInfos.get(i).service.getPackageName() == ""
                            ||(ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    } else {
                        rsi.add(allProcInfos.get(i));
                        Drawable icon = context.getPackageManager().getApplicationIcon(allProcInfos.get(i).service.getPackageName());
                        // A BitmapDrawable gives its bitmap directly; other drawables are drawn into
                        // a new bitmap at their intrinsic size. The bitmap is scaled
                        // to three times its size.
                        Bitmap bitmap;
                        if (icon instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable)icon).getBitmap();
                        } else {
                            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas iconCanvas = new Canvas(bitmap);
                            icon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                            icon.draw(iconCanvas);
                        }
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3, bitmap.getHeight() * 3, false);
                        iconList.add(resized);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        int displayWidth = defaultDisplay.getWidth();
        int displayHeight = defaultDisplay.getHeight();
        droidList = new ArrayList<AppsAnimIcon>();
        allDroidList = new ArrayList<List<AppsAnimIcon>>();
        // With a 1080×1920 display: nowX starts at 135, nowY at 540, iconSize is 180, yv is -19
        // and compressionRatio is 7. Icons step 270 px in x (135, 405, 675, 945), and the next
        // step, 1215, passes 990, so each row holds four icons.
        int firstX = displayWidth / 10;
        int nowX = displayWidth / 8;
        int nowY = displayWidth / 2;
        iconSize = displayWidth / 6;
        // Integer division happens before the sign change, so a height below 100 gives a speed of
        // 0.
        float yv = displayHeight / 100 * -1;
        compressionRatio = displayHeight / 270;
        for (int i = 0; i < iconList.size(); i++) {
            if (nowX < (displayWidth - (iconSize / 2))) {
                if ((nowX == firstX) && (!isFirstLine)) {
                    nowX = nowX + iconSize + (iconSize / 2);
                }
                droidList.add(new AppsAnimIcon(iconList.get(i), nowX, nowY, iconSize, nowY, 0F, yv));
                nowX = nowX + iconSize + (iconSize / 2);
            } else {
                // A copy is stored because droidList is cleared and reused for the next row.
                allDroidList.add(new ArrayList<AppsAnimIcon>(droidList));
                isFirstLine = false;
                nowX = displayWidth / 8;
                nowY = nowY + iconSize + (iconSize / 2);
                droidList.clear();
                droidList.add(new AppsAnimIcon(iconList.get(i), nowX, nowY, iconSize, nowY, 0F, yv));
            }
        }
        // The last row is always added. With no icons that row is empty, and the first update()
        // sets isStop.
        allDroidList.add(new ArrayList<AppsAnimIcon>(droidList));
        numberLine = 0;
        thread = new AppsAnimMainThread(getHolder(), this);
        setFocusable(true);
        thread.setRunning(true);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Waits for the animation thread to finish, retrying the join if interrupted.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface is being destroyed");
        boolean retry = true;
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        Log.d(TAG, "Thread was shut down cleanly");
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            int numberTheme = SharedPreferencesFile.getNumberThemeApp();
            // COLOR_PAGER_BACKGROUND_DRAW holds three entries: higher theme numbers take the last.
            canvas.drawColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND_DRAW[Math.min(numberTheme, Constants.COLOR_PAGER_BACKGROUND_DRAW.length - 1)]));
            for (int i = 0; i < allDroidList.size(); i++) {
                for (int j = 0; j < allDroidList.get(i).size(); j++) {
                    allDroidList.get(i).get(j).draw(canvas);
                }
            }
        }
    }

    public boolean isStop(){
        return isStop;
    }

    /**
     * Called once per frame after the first 100. It either advances icon positions, shrinks the
     * current row, or moves on to the next row.
     */
    public void update() {
        if (allDroidList.get(numberLine).isEmpty()) {
            isStop = true;
            return;
        }
        for (int i = 0; i < allDroidList.get(numberLine).size(); i++) {
            if (!isClear) {
                if (allDroidList.get(numberLine).get(allDroidList.get(numberLine).size() - 1).getY() > iconSize) {
                    allDroidList.get(numberLine).get(i).update();
                    for (int j = numberLine + 1; j < allDroidList.size(); j++) {
                        for (int k = 0; k < allDroidList.get(j).size(); k++) {
                            // A following row is updated only while its last icon's y is beyond
                            // the preY of the first icon in the row above it. This keeps the rows
                            // spaced as they move.
                            if (allDroidList.get(j).get(allDroidList.get(j).size() - 1).getY() > allDroidList.get(j - 1).get(0).getPreY()) {
                                allDroidList.get(j).get(k).update();
                            }
                        }
                    }
                } else {
                    // Width is used for both sides, so shrunk icons are square. A 540 px icon with
                    // ratio 7 goes 533, 526, and so on. Once the width minus 7 would be 0 or less,
                    // it becomes 1×1 and the row counts as cleared.
                    for (int j = 0; j < allDroidList.get(numberLine).size(); j++) {
                        Bitmap image = allDroidList.get(numberLine).get(j).getBitmap();
                        if (image.getWidth() - compressionRatio > 0) {
                            Bitmap resized = Bitmap.createScaledBitmap(image, image.getWidth() - compressionRatio, image.getWidth() - compressionRatio, false);
                            allDroidList.get(numberLine).get(j).setBitmap(resized);
                        } else {
                            isClear = true;
                            Bitmap resized = Bitmap.createScaledBitmap(image, 1, 1, false);
                            allDroidList.get(numberLine).get(j).setBitmap(resized);
                        }
                    }
                    // All icons of the row have been shrunk for this frame, so the outer loop
                    // stops.
                    break;
                }
            } else {
                if (numberLine < allDroidList.size() - 1) {
                    for (int j = numberLine + 1; j < allDroidList.size() - 1; j++) {
                        // The rows after the current one take their present y as preY, so spacing
                        // is measured from where they stand now.
                        allDroidList.get(j).get(0).setPreY(allDroidList.get(j).get(0).getY());
                    }
                    numberLine++;
                    isClear = false;
                } else {
                    // The final row is cleared, so the thread stops on its next pass.
                    isStop = true;
                }
            }
        }
    }
}
