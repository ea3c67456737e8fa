/*
 * Draws a white half circle that spins once and then settles as a smile with two eye dots,
 * repeating every 1.5 s. startAnimation runs a linear 0-to-1 ValueAnimator without end; its update
 * listener maps the value to startAngle and eyesVisible and calls invalidate, and onDraw paints
 * from those fields. onMeasure fixes size, padding and dot radius from the smaller measured side.
 * start calls stop first, which resets the fields and ends any earlier animator before a new one
 * begins.
 */
package com.obsadex.sdk.framework.view.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingSmile extends View {
    private Paint paint;
    private float size = 0;
    private float dotRadius = 0;
    private float padding = 0;
    private float startAngle = 0;
    private boolean eyesVisible = false;
    RectF arcBounds = new RectF();
    ValueAnimator animator;

    public LoadingSmile(Context context) {
        this(context, null);
    }

    public LoadingSmile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingSmile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //画的是线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(2));
    }


    /**
     * Last animated value, between 0 and 1; stop sets it back to 0.
     */
    float progress = 0;

    public void start() {
        stop();
        startAnimation(0, 1, 1500);
    }

    public void stop() {
        if (animator != null) {
            this.clearAnimation();
            // The fields go back to the rest pose: no eyes and the arc starting at 0 degrees.
            eyesVisible = false;
            progress = 0;
            startAngle = 0;
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square of side size at the view's top-left, inset by padding; with size 100 and
        // padding 20 the arc's circle spans 20 to 80.
        arcBounds = new RectF(padding, padding, size - padding, size - padding);
        paint.setStyle(Paint.Style.STROKE);
        // Android counts angles clockwise from 3 o'clock, so a 180-degree sweep from 720, the same
        // as 0, covers the lower half: the smile.
        canvas.drawArc(arcBounds, startAngle, 180, false, paint);
        paint.setStyle(Paint.Style.FILL);
        if (eyesVisible) {
            // Eye centers sit 1.5 dot radii inside the padding at one third of the size, e.g. size
            // 100, padding 20 and radius 6 give x 29 and 71 at y about 33.3.
            canvas.drawCircle(padding + dotRadius + dotRadius / 2, size / 3, dotRadius, paint);
            canvas.drawCircle(size - padding - dotRadius - dotRadius / 2, size / 3, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the smaller side keeps the arc circular in a box that is not square.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            size = getMeasuredHeight();
        } else {
            size = getMeasuredWidth();
        }
        padding = dpToPx(10);
        dotRadius = dpToPx(3);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    private ValueAnimator startAnimation(float from, float to, long duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                // The first half of each cycle turns startAngle from 0 toward 360, one full spin,
                // e.g. progress 0.25 gives 180; the second half holds it at 720 with the eyes
                // shown.
                if (progress < 0.5) {
                    eyesVisible = false;
                    startAngle = progress * 720;
                } else {
                    startAngle = 720;
                    eyesVisible = true;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

}
