/*
 * Posted by onRefresh; run loops until loadData sets the static dataReady flag.
 */
package com.talvetor.yihuantong.apply;

class AwaitLoadTask implements Runnable {

    final ApplyListFragment fragment;

    AwaitLoadTask(ApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (!ApplyListFragment.dataReady) {
            //等待加载完毕
        }
    }

}
