package booster.cleaner.optimizer.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One icon of the running-apps animation. (x, y) is the icon centre; each update moves it by
 * (xv, yv). The first bitmap is drawn size x size, and a smaller bitmap set later is drawn in the
 * same proportion, so the shrink of the bitmap shows on screen.
 */
public class AppsAnimIcon {
    private Bitmap bitmap;
    private float x;
    private float y;
    private float preY;
    private float xv;
    private float yv;
    private float scale;
    private RectF rect = new RectF();

    public AppsAnimIcon(Bitmap bitmap, float x, float y, int size, float preY, float xv, float yv) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.preY = preY;
        this.xv = xv;
        this.yv = yv;
        this.scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    public void draw(Canvas canvas) {
        float halfWidth = bitmap.getWidth() * scale / 2;
        float halfHeight = bitmap.getHeight() * scale / 2;
        rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    public void update() {
        x += xv;
        y += yv;
    }

    public float getY() {
        return y;
    }

    public float getPreY() {
        return preY;
    }

    public void setPreY(float preY) {
        this.preY = preY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
