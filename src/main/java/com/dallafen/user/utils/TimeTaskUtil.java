package com.dallafen.user.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task on a background timer after delay ms, then every period ms, until stopped.
 */
public class TimeTaskUtil {

    private final long delay;
    private final long period;
    private final TimerTask task;
    private final Timer timer = new Timer(true);

    public TimeTaskUtil(long delay, long period, TimerTask task) {
        this.delay = delay;
        this.period = period;
        this.task = task;
    }

    public void start() {
        timer.schedule(task, delay, period);
    }

    public void stop() {
        timer.cancel();
    }
}
