package com.talvetor.yihuantong;

import com.cynera.sherlock.compat.support.app.activity.RoboActivity;
import com.baidu.mobstat.c;

/**
 * Every activity based on this class runs these calls on resume and pause.
 */
public class BaseStatActivity extends RoboActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Called after super in both callbacks.
        c.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        c.a(this);
    }
}
