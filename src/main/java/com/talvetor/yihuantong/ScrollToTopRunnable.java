/*
 * Posted runnable that smoothly scrolls the detail screen's content back to its top-left corner.
 */
package com.talvetor.yihuantong;

class ScrollToTopRunnable implements Runnable {
    final ApplyDetailActivity activity;

    ScrollToTopRunnable(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contentScroll.smoothScrollTo(0, 0);
    }
}
