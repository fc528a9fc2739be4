/*
 * Draws a quarter-circle progress gauge along the bottom of a ring, built on ProgressBar's
 * progress state: a 90-degree background track with a progress arc over it sized by the
 * progress-to-max ratio. init builds both stroke paints from the same styleable set as the full
 * ring, onMeasure fixes a square size and the arc bounds, and onDraw reads getProgress and getMax
 * on each pass. animateProgressTo steps progress over 1.5 seconds through setProgress, which
 * invalidates for each redraw, and reports start, whole-number steps and the finish to an optional
 * listener of this class's own listener type, distinct from the full ring's.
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
 * CircularProgressBarBottom Class
 *
 */
public class CircularProgressBarBottom extends ProgressBar implements Constants {
    /**
     * Log tag with the same text as the full ring view's, so log lines from both classes carry one
     * tag.
     */
    private static final String TAG = "CircularProgressBar";
    /**
     * Default stroke width in pixels, matching the 20-pixel inset onMeasure leaves around the arc
     * bounds.
     */
    private static final int STROKE_WIDTH = 20;

    /**
     * Square arc bounds shared by both arcs, all zero until the first onMeasure pass sets them.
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


    public CircularProgressBarBottom(Context context) {
        super(context);
        // Only this constructor initialises the shared preferences before init reads the theme
        // number from them.
        SharedPreferencesFile.initSharedReferences(context);
        init(null, 0);
    }

    public CircularProgressBarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircularProgressBarBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * Takes a colour resource id; unlike the full ring view this does not invalidate, so the new
     * colour shows only on the next redraw, such as the one setProgress triggers.
     */
    public void setColorProgress(int idColor) {
        mProgressColorPaint.setColor(getResources().getColor(idColor));
    }

    /**
     * Also takes a colour resource id and also waits for the next redraw to show.
     */
    public void setColorProgressDefault(int idColor) {
        mBackgroundColorPaint.setColor(getResources().getColor(idColor));
    }

    /**
     * Reads the same styled attributes by index as the full ring: 0 is the shadow flag, 1 and 2
     * are optional colour strings for the arc and the track, 7 is the stroke width. Both paints
     * share width, anti-aliasing and stroke style so the arc lies exactly over the track.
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
            // The default arc colour here comes from a different colour resource than the full
            // ring's.
            mProgressColorPaint
                    .setColor(res.getColor(R.color.circular_progress_default_progress));
        } else {
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            mProgressColorPaint.setColor(Color.parseColor(color));
        }

        color = a.getString(2);
        if (color == null) {
            // Without an XML track colour the saved theme number indexes COLOR_PROGRESS_DEFAULT,
            // so it must be in range for that array.
            mBackgroundColorPaint.setColor(getResources().getColor(COLOR_PROGRESS_DEFAULT[SharedPreferencesFile.getNumberThemeApp()]));
        } else {
            mBackgroundColorPaint.setColor(Color.parseColor(color));
        }

        int mStrokeWidth = a.getInt(7, STROKE_WIDTH);

        // All values are read before recycling; the TypedArray must not be used afterwards.
        a.recycle();

        mProgressColorPaint.setAntiAlias(true);
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // angelInit is the start angle: 405 degrees is one full turn plus 45, so the track runs
        // clockwise from 45 to 135 degrees, the bottom quarter centred on six o'clock.
        int angelInit = 405;
        int sweepInit = 90;

        canvas.drawArc(mCircleBounds, angelInit, sweepInit, false, mBackgroundColorPaint);

        // Draw the arc
        int progress = getProgress();
        // The progress sweep is the progress/max share of 90 degrees, for example 25 of 100 gives
        // 22.5 degrees; a max of zero or less gives no arc.
        float sweepAngle = (getMax() > 0) ? ((float) progress / getMax()) * 90 : 0;

        if (mHasShadow) {
            // The shadow here drops 3 pixels, against 1 in the full ring; it is set or cleared on
            // every draw so setHasShadow applies on the next frame.
            mProgressColorPaint.setShadowLayer(3f, 0, 3f, mShadowColor);
        } else {
            mProgressColorPaint.clearShadowLayer();
        }
        canvas.drawArc(mCircleBounds, angelInit, sweepAngle, false, mProgressColorPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int parentHeight = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // Only the smaller default size is used, so the crossed width and height names do not
        // change the result.
        int size = Math.min(parentWidth, parentHeight);
        // Diameter plus 40 pixels, with bounds inset 20 per side; a 300x400 space gives a 340x340
        // view and bounds from 20 to 320.
        setMeasuredDimension(size + 40, size + 40);

        mCircleBounds.set(20, 20, size + 20, size + 20);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar clamps the value into 0..getMax(); invalidate redraws the arc with the new
        // sweep.
        super.setProgress(progress);
        invalidate();
    }

    public void animateProgressTo(int start, final int end,
                                  final ProgressAnimationListener listener) {

        // A start of zero is not applied here; the first animation frame sets it.
        if (start != 0) {
            setProgress(start);
        }

        // The explicit casts select the float overload; the update listener below turns each
        // animated float into progress.
        final ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(
                this, "animateProgress", (float) start, (float) end);
        // 1500 ms linear, so 0 to 100 moves one unit about every 15 ms.
        progressBarAnimator.setDuration(1500);
        progressBarAnimator.setInterpolator(new LinearInterpolator());
        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null)
                    listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting end makes the final value exact; onAnimationEnd also runs after a
                // cancel, so a cancelled run still jumps to end.
                setProgress(end);

                if (listener != null)
                    listener.onAnimationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        progressBarAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator valueAnimator) {
                        Float mProgress = (Float) valueAnimator
                                .getAnimatedValue();
                        // intValue truncates, so 42.9 becomes 42; only whole-unit changes reach
                        // setProgress and the listener, each value at most once per run.
                        int mProgressInt = mProgress.intValue();
                        if (mProgressInt != getProgress()) {
                            Log.d(TAG, mProgressInt + "");
                            setProgress(mProgressInt);
                            if (listener != null)
                                listener.onAnimationProgress(mProgressInt);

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
