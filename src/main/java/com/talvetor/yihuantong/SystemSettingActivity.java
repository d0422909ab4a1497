/*
 * Settings screen that sets up a title bar whose back button closes the screen. It places
 * SystemSettingFragment into the shared fragment-container layout.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.apply.SystemSettingFragment;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_common_fragment_container)
public class SystemSettingActivity extends BaseStatListActivity {
	
	private TitleBar titleBar;
	
	public static Intent createIntent(Context context) {
        return new Intent(context, SystemSettingActivity.class);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar();
		// replace is used rather than add. Whatever already sits in fragmentContainer, such as a
		// fragment restored from savedInstanceState, is swapped for a new one instead of being
		// stacked under it.
		getSupportFragmentManager()
		   .beginTransaction()
		   .replace(R.id.fragmentContainer, new SystemSettingFragment())
		   .commit();
	}
	
	private void initTopBar() {
        titleBar = new TitleBar(this, getSupportActionBar());
        titleBar.initBar();
        titleBar.setTitle(R.string.system_setting);
        titleBar.setBackIcon(R.drawable.back_button);
        titleBar.setBackVisibility(View.VISIBLE);
        titleBar.setBackListener(new SystemSettingCloseListener(this));
        titleBar.setRefreshVisibility(View.INVISIBLE);
    }
}
