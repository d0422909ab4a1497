/*
 * Base activity that reports each pause and resume to Baidu StatService after the parent's own
 * handling, so subclasses get page statistics without extra code.
 */
package com.talvetor.yihuantong;

import com.cynera.sherlock.compat.support.app.activity.RoboActivity;
import com.baidu.mobstat.StatService;

public class BaseStatActivity extends RoboActivity {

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
