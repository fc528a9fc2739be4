/*
 * Draws a horizontal bar as two filled rectangles: a background covering the whole view and a
 * progress rectangle from the left edge whose width is the progress share of the measured width.
 * setProgress, setMax and onMeasure each recompute the progress rectangle, so the bar is right
 * whether values arrive before or after layout.
 */
package booster.cleaner.optimizer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class ColorProgressBar extends View {
    /**
     * Default colours, replaced through setBackgroundColor and setProgressColor.
     */
    private static final int COLOR_BG = Color.parseColor("#394865");
    private static final int COLOR_PROGRESS = Color.parseColor("#0fb7f6");
    private int mMax;
    private int mProgress;
    private int mWidth, mHeight;

    private RectF mBGSize;
    private RectF mProgressSize;
    private Paint mBGColor;
    private Paint mProgressColor;

    /**
     * Progress is not clamped: with a max of 100, a value of 150 puts the right edge at 1.5 times
     * the width.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        setSizeProgress();
        invalidate();
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs first so the rectangles and paints exist before any size is set; progress then
        // starts at 0 of 100.
        init();
        mProgress = 0;
        mMax = 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mBGSize, mBGColor);
        canvas.drawRect(mProgressSize, mProgressColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Before the first measure mWidth is 0, so progress set earlier has zero width until this
        // pass recomputes it.
        mBGSize.set(0, 0, mWidth, mHeight);
        setSizeProgress();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Overrides View's method to recolour only the background paint; the super method is not
        // called, so the view's own background drawable is not changed.
        mBGColor.setColor(color);
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        mProgressColor.setColor(color);
        invalidate();
    }

    private void init() {
        mBGSize = new RectF();
        mProgressSize = new RectF();
        mBGColor = new Paint();
        mBGColor.setColor(COLOR_BG);
        mProgressColor = new Paint();
        mProgressColor.setColor(COLOR_PROGRESS);
    }

    private void setSizeProgress() {
        // Float division of width by max, times progress: 200 wide, max 100, progress 30 gives 60;
        // a max of 0 raises no exception but gives an infinite or NaN edge.
        float end = (float) mWidth / mMax * mProgress;
        mProgressSize.set(0, 0, end, mHeight);
    }

    public void setMax(int max) {
        mMax = max;
        setSizeProgress();
        invalidate();
    }
}
