/*
 * Custom View that draws a grey track, an orange fill in proportion to value, and the value as
 * "N%" text after the track. setValue stores the number and invalidates, and onDraw recomputes all
 * geometry from the current width and height each time. Stroke and text sizes scale with screen
 * density.
 */
package com.obsadex.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress line with its percentage written at its end.
 */
public class LoadingLineWithText extends View {

    private int value;
    private Paint linePaint;
    private Paint backPaint;
    private Paint textPaint;

    public LoadingLineWithText(Context context) {
        this(context, null);
    }

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to px: a 4 dp stroke and 12 dp text, which is 8 px
        // and 24 px at density 2.
        float density = context.getResources().getDisplayMetrics().density;
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(Color.parseColor("#DDDDDD"));
        backPaint.setStrokeWidth(4 * density);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FF8A00"));
        linePaint.setStrokeWidth(4 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * density);
    }

    /**
     * Percentage, 0 to 100.
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = value + "%";
        float textWidth = textPaint.measureText(text);
        // The track leaves room for the text plus an 8 px gap. Example: width 300 with "50%"
        // measuring 30 gives lineEnd 262 and a fill ending at 131.
        float lineEnd = getWidth() - textWidth - 8;
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, lineEnd, y, backPaint);
        // The fill is lineEnd scaled by value/100, so 0 draws no fill and 100 covers the whole
        // track.
        canvas.drawLine(0, y, lineEnd * value / 100f, y, linePaint);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on y.
        canvas.drawText(text, lineEnd + 8, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
