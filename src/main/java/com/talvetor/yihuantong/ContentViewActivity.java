/*
 * Activity base that adds a TitleBar, built over the support action bar in onCreate, on top of the
 * statistics reporting from BaseStatActivity. Subclasses reach the bar through getTitleBar.
 */
package com.talvetor.yihuantong;

import android.os.Bundle;

import com.talvetor.view.TitleBar;

public class ContentViewActivity extends BaseStatActivity {
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate. getTitleBar returns null before this runs.
        titleBar = new TitleBar(this, getSupportActionBar());

        titleBar.initBar();
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }
}
