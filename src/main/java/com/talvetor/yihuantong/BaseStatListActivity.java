/*
 * Gives the same pause and resume reporting to Baidu StatService as BaseStatActivity, with each
 * call made after the parent lifecycle method returns.
 */
package com.talvetor.yihuantong;

import com.cynera.sherlock.compat.support.app.activity.RoboActivity;
import com.baidu.mobstat.StatService;

public class BaseStatListActivity extends RoboActivity {

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
