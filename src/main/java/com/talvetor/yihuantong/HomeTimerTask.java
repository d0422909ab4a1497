/*
 * Timer task that resets the home screen's exitPending and exitScheduled flags when it fires.
 */
package com.talvetor.yihuantong;

import java.util.TimerTask;

class HomeTimerTask extends TimerTask {
    final HomeActivity activity;

    HomeTimerTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
        activity.exitScheduled = false;
    }
}
