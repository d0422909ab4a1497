/*
 * Hosts the about screen. onCreate sets up the action-bar title, a back button that closes through
 * AboutCloseListener and a hidden right-hand button, then places an AboutFragment into the shared
 * fragment container layout.
 */
package com.talvetor.yihuantong;

import android.os.Bundle;
import android.view.View;

import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.apply.AboutFragment;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_common_fragment_container)
public class AboutActivity extends BaseStatListActivity {

    private TitleBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        // replace puts the fragment into the container slot and removes any fragment already
        // attached there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new AboutFragment()).commit();
    }

    private void initTopBar() {
        topBar = new TitleBar(this, getSupportActionBar());
        topBar.initBar();
        topBar.setTitle(R.string.tab_str_about);
        topBar.setBackIcon(R.drawable.back_button);
        topBar.setBackVisibility(View.VISIBLE);
        topBar.setBackListener(new AboutCloseListener(this));
        topBar.setRefreshVisibility(View.INVISIBLE);
    }

}
