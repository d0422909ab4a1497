/*
 * Shows LetterOfThanksFragment in the shared fragment container under a title bar with a back
 * button and no refresh button.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.apply.LetterOfThanksFragment;

import roboguice.inject.ContentView;

/**
 * 感谢信页面
 */
@ContentView(R.layout.activity_common_fragment_container)
public class LetterOfThanksActivity extends BaseStatListActivity { /** * 返回创建此Activity的Intent * @param context 调用的Context * @return Intent */ public static Intent createIntent(Context context) { return new Intent(context, LetterOfThanksActivity.class); }

    private TitleBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar();
        // Runs on every onCreate, recreation included, so a fragment restored into the container
        // is replaced by a new instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new LetterOfThanksFragment()).commit();
    }

    private void setupTopBar() {
        // The bar is built on the support action bar and initialised before its title, icons and
        // listeners are set.
        topBar = new TitleBar(this, getSupportActionBar());
        topBar.initBar();
        topBar.setTitle(R.string.top_title_letter_of_thanks);
        topBar.setBackIcon(R.drawable.back_button);
        topBar.setBackVisibility(View.VISIBLE);
        topBar.setBackListener(new LetterCloseListener(this));
        topBar.setRefreshVisibility(View.INVISIBLE);
    }
}
