/*
 * Draws a ring-shaped progress indicator on top of ProgressBar's own progress state: a fixed
 * 310-degree background track with a gap, and over it a progress arc whose sweep is the
 * progress-to-max share of that track. init builds the two stroke paints once from XML attributes,
 * onMeasure fixes a square size and the arc bounds, and onDraw reads getProgress and getMax on
 * each pass. animateProgressTo moves progress over 1.5 seconds through repeated setProgress calls,
 * each of which invalidates so the arc redraws, and it reports the start, each whole-number step
 * and the finish to an optional listener.
 */
package booster.cleaner.optimizer.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import booster.cleaner.optimizer.R;
import booster.cleaner.optimizer.interfaces.Constants;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

/**
 * CircularProgressBar Class
 *
 */
public class CircularProgressBar extends ProgressBar implements Constants {
    private static final String TAG = CircularProgressBar.class.getSimpleName();
    /**
     * Default stroke width in pixels; it matches the 20-pixel inset that onMeasure leaves on each
     * side of the arc bounds.
     */
    private static final int STROKE_WIDTH = 20;

    /**
     * Square arc bounds shared by both arcs, set only in onMeasure and all zero before the first
     * measure pass.
     */
    private final RectF mCircleBounds = new RectF();
    private final Paint mProgressColorPaint = new Paint();
    private final Paint mBackgroundColorPaint = new Paint();
    private String mTitle = "";
    private boolean mHasShadow = true;
    /**
     * Opaque black shadow colour, used only while mHasShadow is true; setShadow replaces it.
     */
    private int mShadowColor = 0xFF000000;

    public CircularProgressBar(Context context) {
        super(context);
        // Only this constructor initialises the shared preferences before init reads the theme
        // number from them; the attribute constructors go straight to init.
        SharedPreferencesFile.initSharedReferences(context);
        init(null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * Reads the styled attributes by index: 0 is the shadow flag, 1 and 2 are optional colour
     * strings for the progress arc and the track, and 7 is the stroke width. Both paints get the
     * same width, anti-aliasing and stroke style so the progress arc lies exactly over the track.
     */
    public void init(AttributeSet attrs, int defStyle) {
        // Software layer so the shadow layer is drawn
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, defStyle, 0);

        Resources res = getResources();

        mHasShadow = a.getBoolean(0, true);

        String color = a.getString(1);
        if (color == null) {
            mProgressColorPaint.setColor(res.getColor(R.color.progress_spc_theme1));
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse.
            mProgressColorPaint.setColor(Color.parseColor(color));
        }

        color = a.getString(2);
        if (color == null) {
            // Without an XML track colour the theme number saved in preferences picks an entry of
            // COLOR_PROGRESS_DEFAULT, so that number must be a valid index into the array.
            mBackgroundColorPaint.setColor(getResources().getColor(COLOR_PROGRESS_DEFAULT[SharedPreferencesFile.getNumberThemeApp()]));
        } else {
            mBackgroundColorPaint.setColor(Color.parseColor(color));
        }

        int mStrokeWidth = a.getInt(7, STROKE_WIDTH);

        // Every needed value is read before the TypedArray is recycled; it must not be read after
        // this point.
        a.recycle();

        mProgressColorPaint.setAntiAlias(true);
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setColorProgress(int idColor) {
        mProgressColorPaint.setColor(getResources().getColor(idColor));
        invalidate();
    }

    public void setColorProgressDefault(int idColor) {
        mBackgroundColorPaint.setColor(getResources().getColor(idColor));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Draw the background track
        int angle = 70;
        // angle is passed as the start and angleInit as the sweep: the track runs clockwise from
        // 70 degrees (measured from three o'clock) for 310 degrees, ending at 20 degrees and
        // leaving a 50-degree gap between 20 and 70.
        int angleInit = 310;


        canvas.drawArc(mCircleBounds, angle, angleInit, false, mBackgroundColorPaint);

        // Draw the arc
        int progress = getProgress();
        // The progress sweep is the progress/max share of the 310-degree track, for example 50 of
        // 100 gives 155 degrees; a max of zero or less gives no arc rather than dividing by zero.
        float sweepAngle = (getMax() > 0) ? ((float) progress / getMax()) * angleInit : 0;

        // The shadow is set or cleared on every draw so a change from setHasShadow or setShadow
        // shows on the next frame; it relies on the software layer set in init.
        if (mHasShadow) {
            mProgressColorPaint.setShadowLayer(3f, 0, 1f, mShadowColor);
        } else {
            mProgressColorPaint.clearShadowLayer();
        }
        canvas.drawArc(mCircleBounds, angle, sweepAngle, false, mProgressColorPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec feeds parentWidth and the width spec feeds parentHeight; only the
        // smaller of the two is used, so the pairing does not change the result.
        int parentWidth = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int parentHeight = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int size = Math.min(parentWidth, parentHeight);
        // The view is the circle diameter plus 40 pixels and the bounds are inset 20 on every
        // side, leaving room for the stroke; for a 300x400 space, size is 300, the view 340x340
        // and the bounds run from 20 to 320.
        setMeasuredDimension(size + 40, size + 40);

        mCircleBounds.set(20, 20, size + 20, size + 20);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar clamps the value into 0..getMax(); invalidate then makes onDraw pick up the
        // new sweep.
        super.setProgress(progress);
        invalidate();
    }

    /**
     * A non-zero start is applied at once; a start of zero is left to the first animation frame.
     * The update listener below turns each animated float into progress.
     */
    public void animateProgressTo(int start, final int end, final ProgressAnimationListener listener) {

        if (start != 0) {
            setProgress(start);
        }

        final ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(this, "animateProgress", start, end);
        // 1500 ms with a linear interpolator gives an even rate, for example 0 to 100 moves one
        // unit about every 15 ms.
        progressBarAnimator.setDuration(1500);
        progressBarAnimator.setInterpolator(new LinearInterpolator());
        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting end here makes the final value exact whatever frames were skipped;
                // Android also calls onAnimationEnd after a cancel, so a cancelled run still jumps
                // to end.
                setProgress(end);

                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float mProgress = (Float) valueAnimator.getAnimatedValue();
                // intValue truncates toward zero, so 42.9 becomes 42; the check below lets only
                // whole-unit changes reach setProgress and the listener, so each value is reported
                // at most once per run.
                int mProgressInt = mProgress.intValue();
                if (mProgressInt != getProgress()) {
                    Log.d(TAG, mProgressInt + "");
                    setProgress(mProgressInt);
                    if (listener != null) listener.onAnimationProgress(mProgressInt);

                }
            }
        });
        progressBarAnimator.start();
    }


    public synchronized void setSubTitle(String subTitle) {
        invalidate();
    }


    public synchronized void setShadow(int shadowColor) {
        mShadowColor = shadowColor;
        invalidate();
    }


    public String getTitle() {
        return mTitle;
    }


    public synchronized void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    public boolean getHasShadow() {
        return mHasShadow;
    }

    public synchronized void setHasShadow(boolean hasShadow) {
        mHasShadow = hasShadow;
        invalidate();
    }

    public interface ProgressAnimationListener {
        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }
}
