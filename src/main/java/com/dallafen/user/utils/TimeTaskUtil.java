package com.dallafen.user.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task on a background timer after delay ms, then every period ms.
 */
public class TimeTaskUtil {

    private final long delay;
    private final long period;
    private final TimerTask task;

    public TimeTaskUtil(long delay, long period, TimerTask task) {
        this.delay = delay;
        this.period = period;
        this.task = task;
    }

    public void start() {
        new Timer(true).schedule(task, delay, period);
    }
}
