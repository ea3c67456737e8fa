/*
 * Wraps Android's CountDownTimer to count down once per second from a fixed number of seconds. It
 * forwards start, each tick and the end to an optional CountDownFeedBack. Call setCallback before
 * start(), because onStart fires only if a callback is already set. cancel() stops the timer and
 * also reports onEnd.
 */
package com.obsadex.sdk.framework.model;

import android.os.CountDownTimer;

public class CountDownTool {

    /**
     * 秒数
     */
    private int seconds;

    public CountDownTool(int seconds) {
        this.seconds = seconds;// 倒计时秒数
    }

    /**
     * onEnd is reported here whether or not the timer was running, so it also fires when start()
     * was never called.
     */
    public void cancel() {
        if (null != timer) {
            timer.cancel();
        }
        if (null != callback) {
            callback.onEnd();
        }
    }

    public void start() {
        if (null != callback) {
            callback.onStart();
        }
        // Each start() builds a new timer and points the field at it. For example, 60 seconds
        // gives a 60000 ms countdown that ticks every 1000 ms.
        timer = new InnerCountDownTimer(seconds * 1000, 1000);
        timer.start();
    }

    private InnerCountDownTimer timer;

    private CountDownFeedBack callback;

    public void setCallback(CountDownFeedBack callback) {
        this.callback = callback;
    }

    public interface CountDownFeedBack {
        /**
         * 开始
         */
        void onStart();

        /**
         * 每秒变化
         */
        public void onTick(int secondsUntilFinished);

        /**
         * 结束
         */
        public void onEnd();
    }

    class InnerCountDownTimer extends CountDownTimer {
        public InnerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != callback) {
                callback.onEnd();
            }
        }

        @Override
        public void onTick(long millisFinished) {
            if (null != callback) {
                // Milliseconds remaining become whole seconds by integer division, so 5999 ms is
                // reported as 5.
                callback.onTick((int) millisFinished / 1000);
            }
        }
    }
}
