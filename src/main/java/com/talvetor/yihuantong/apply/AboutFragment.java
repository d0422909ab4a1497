/*
 * Shows the about screen. onCreateView inflates its layout without attaching it to the container,
 * and once the view exists the host's title bar is set up for this tab.
 */
package com.talvetor.yihuantong.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetor.view.TitleBarBase;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.R;

public class AboutFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupTopBar();
	}

	private void setupTopBar() {
		// The title bar is only configured when the host is a HomeActivity; other hosts skip this
		// step. The caption names the about tab, and back and refresh are hidden.
		if (getActivity() instanceof HomeActivity) {
			TitleBarBase title = ((HomeActivity) getActivity()).getTitleBar();
			title.builder()
					.setCaption(R.string.tab_str_about).setBackVisible(false)
					.setRefreshVisible(false);
			title.show();
		}
	}

}
