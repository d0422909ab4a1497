package com.talvetor.yihuantong;

import android.os.Bundle;

import com.talvetor.view.TitleBar;

/**
 * Adds a TitleBar to every activity built on this class.
 */
public class ContentViewActivity extends BaseStatActivity {
    private TitleBar contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate. getContentView returns null before this runs.
        contentView = new TitleBar(this, getSupportActionBar());

        contentView.initBar();
    }

    protected TitleBar getContentView() {
        return contentView;
    }
}
