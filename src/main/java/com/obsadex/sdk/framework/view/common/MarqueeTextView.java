/*
 * Scrolls a string sideways by drawing it itself with a white stroke paint at a moving x position.
 * A Handler message with what 0 is the only timer: each tick moves the text left by speed pixels
 * and redraws, and once it is far enough left it jumps back to scrollWidth. setText and attaching
 * to a window start the loop; detaching sets stopped and drops pending ticks, which ends it.
 */
package com.obsadex.sdk.framework.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView{
    private Paint paint;
    private float textWidth;
    private float currentPosition;
    private String text;
    private int scrollWidth;
    /**
     * Pixels moved per 30 ms tick.
     */
    private int speed=1;
    private float textY;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Checked before each re-post, so a tick already running when the view detaches schedules no
     * further one.
     */
    private boolean stopped;

    @Override
    protected void onAttachedToWindow() {
        stopped=false;
        if(!TextUtils.isEmpty(text)){
            // Scrolling starts one second after attach, but only if text was already set. A tick
            // that setText queued is dropped so two loops never run.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0,1000);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopped=true;
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    private void initPaint() {
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //画的是线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                // Wraps once x falls below minus half the text width, e.g. with textWidth 200 and
                // speed 1, starting at 0, x passes -100 after 101 ticks, about 3 s; then it waits
                // 500 ms at scrollWidth before moving again.
                if(currentPosition<(-textWidth/2)){
                    currentPosition=scrollWidth;
                    invalidate();
                    if(!stopped)sendEmptyMessageDelayed(0,500);
                }else{
                    currentPosition=currentPosition-speed;
                    invalidate();
                    if(!stopped)sendEmptyMessageDelayed(0,30);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!TextUtils.isEmpty(text)){
            // textY is the baseline and starts at 0, so without setTextY the glyphs are drawn
            // above the view's top edge.
            canvas.drawText(text,currentPosition,textY,paint);
        }
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getScrollWidth() {
        return scrollWidth;
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Overloads TextView's setText for String arguments: the text is kept and measured here for
     * onDraw and is not handed to TextView. Any pending tick is replaced by one 10 ms away, so the
     * loop goes on from the current position.
     */
    public void setText(String text) {
        this.text = text;
        textWidth = paint.measureText(text);
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0,10);
    }

    public void setTextY(float textY) {
        this.textY = textY;
    }
}
