/*
 * Runs the frame loop for an AppsAnimSurfaceView on its own thread. While running, each pass locks
 * the holder's canvas, draws the panel, and posts the frame. The first 100 frames only draw; after
 * that each frame calls update() before drawing, so the icons hold still for 100 frames first. The
 * loop ends on setRunning(false) or once the panel reports isStop().
 */
package booster.cleaner.optimizer.views;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public class AppsAnimMainThread extends Thread {
    private static final String TAG = AppsAnimMainThread.class.getSimpleName();

    private boolean running;
    private boolean isFirst = true;
    private SurfaceHolder surfaceHolder;
    private AppsAnimSurfaceView gamePanel;

    public AppsAnimMainThread(SurfaceHolder surfaceHolder, AppsAnimSurfaceView gamePanel) {
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;

    }
    

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * onDraw is called directly to draw on the locked surface canvas, which lint flags as
     * WrongCall.
     */
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas canvas;
        int countIconMove = 0;
        Log.d("StartStart", "Starting game loop");
        while (running) {
            canvas = null;
            try {
                // Once the panel is stopped no canvas is locked and the loop ends on its next
                // check.
                if (!gamePanel.isStop()) {
                    canvas = this.surfaceHolder.lockCanvas();
                    synchronized (surfaceHolder) {
                        if (countIconMove < 100) {
                            this.gamePanel.onDraw(canvas);
                            countIconMove++;
                        } else {
                            this.gamePanel.update();
                            this.gamePanel.onDraw(canvas);
                        }
                    }
                } else {
                    running = false;
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

}
