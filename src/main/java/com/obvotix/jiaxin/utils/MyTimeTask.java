package com.obvotix.jiaxin.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a TimerTask every period milliseconds, the first time one period after start, until stop.
 * A TimerTask runs on one timer only, so a stopped MyTimeTask is not started again.
 */
public class MyTimeTask {
    private final long period;
    private final TimerTask task;
    private Timer timer;

    public MyTimeTask(long period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, period, period);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
