package com.jalterix.attendemployee.util;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

public abstract class CountUpTimer {
    private final long interval;
    private long startTime;
    private long base;
    private static final int MSG = 1;

    /**
     * Override this method with whatever you want done every time the countup is incremented.
     * The total duration of the countup is passed to the parameter total.
     */
    abstract public void onTick(long total);

    /**
     * @param interval The interval at which the countup will be updated. For instance 10 milliseconds.
     */
    public CountUpTimer(long interval,String startTime) {
        this.interval = interval;
        if(!startTime.equals(" ")){
            this.startTime = Long.parseLong(startTime);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (this) {
                long now = new Date().getTime();
                long total = now - base;
                CountUpTimer.this.onTick(total);
                sendMessageDelayed(obtainMessage(MSG), CountUpTimer.this.interval);
            }
        }
    };

    /**
     * Start the countup.
     */
    public void start() {

        base = new Date().getTime();
        if(startTime != 0){
        base = startTime;
        }

        handler.sendMessage(handler.obtainMessage(MSG));
    }

    /**
     * Cancel the countup.
     */
    public void stop(){
        handler.removeMessages(MSG);
    }
    public void reset(){
        synchronized (this){
            base = new Date().getTime();}
    }
}
