/*
 * Hosts the help screen. onCreate sets up the title, a back button that closes through
 * HelpCloseListener and a hidden right-hand button, then places a HelpFragment into the shared
 * container. newIntent builds the plain launch intent.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.apply.HelpFragment;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_common_fragment_container)
public class HelpActivity extends BaseStatListActivity {

    private TitleBar topBar;

    public static Intent newIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new HelpFragment()).commit();
    }

    private void initTopBar() {
        topBar = new TitleBar(this, getSupportActionBar());
        topBar.initBar();
        topBar.setTitle(R.string.tab_str_help);
        topBar.setBackIcon(R.drawable.back_button);
        topBar.setBackVisibility(View.VISIBLE);
        topBar.setBackListener(new HelpCloseListener(this));
        // INVISIBLE hides the button but keeps its space in the bar, whereas GONE would remove it
        // from the layout.
        topBar.setRefreshVisibility(View.INVISIBLE);
    }

}
