/*
 * Runnable that calls the welcome activity's advance when it runs.
 */
package com.talvetor.yihuantong;

class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeStartRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.advance();
    }
}
