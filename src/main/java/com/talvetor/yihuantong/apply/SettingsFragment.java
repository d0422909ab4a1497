/*
 * Shows the settings menu and sends each row's click to its screen. onClick switches on the view
 * id. Changing the password first loads the doctor's settings through LoadDoctorSettingTask, which
 * stores them in doctorInfoStore and opens the edit screen. Logout asks for confirmation, and the
 * positive button runs LogoutTask, which uses mClient to drop the token. The remaining rows start
 * their activities directly.
 */
package com.talvetor.yihuantong.apply;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerClient;
import com.talvetor.view.TitleBarBase;
import com.talvetor.yihuantong.AboutActivity;
import com.talvetor.yihuantong.FeedbackActivity;
import com.talvetor.yihuantong.HelpActivity;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.SystemSettingActivity;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * onCreateView inflates this same layout itself, with no parent view.
 */
@ContentView(R.layout.fragment_settings)
public class SettingsFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment implements
		android.view.View.OnClickListener {

    /**
     * These views are injected during super.onViewCreated, so they are only used after that call.
     */
    @InjectView(R.id.setting_modify_pwd)
    private View modifyPwdView;

    @InjectView(R.id.setting_system)
    private View systemView;

    @InjectView(R.id.setting_feedback)
    private View feedbackView;

    @InjectView(R.id.setting_help)
    private View helpView;

    @InjectView(R.id.about)
    private View aboutView;

    @InjectView(R.id.setting_logout_btn)
    private Button logoutButton;

    /**
     * Package-private so that LogoutTask can clear its auth token.
     */
    @Inject
    ServerClient mClient;

    /**
     * Read by LoadDoctorSettingTask once the settings arrive; it is assigned in onViewCreated.
     */
    DoctorInfoStore doctorInfoStore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_settings, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupTitle();

		// Assigned before the click listeners are attached, so no click can start
		// LoadDoctorSettingTask with a null doctorInfoStore.
		doctorInfoStore = YiHuantongApplication.getDoctorInfoStore(getActivity());
        aboutView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
        modifyPwdView.setOnClickListener(this);
        systemView.setOnClickListener(this);
        helpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Ids without a case are ignored; each listener set in onViewCreated has a matching case.
		switch (view.getId()) {
        case R.id.setting_modify_pwd:
            modifyPassword();
            break;
        case R.id.setting_system:
            openSystemSettings();
            break;
        case R.id.setting_feedback:
            getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
            break;
        case R.id.setting_help:
            openHelp();
            break;
		case R.id.about:
			getActivity()
					.startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.setting_logout_btn:
			confirmLogout();
			break;
		}
	}

    private void openHelp() {

        startActivity(HelpActivity.newIntent(getActivity()));
    }

    private void openSystemSettings() {

        startActivity(SystemSettingActivity.createIntent(getActivity()));
    }

    private void modifyPassword() {

        // The edit screen opens only after the settings load succeeds, so it starts with the
        // values from the server.
        new LoadDoctorSettingTask(this, getActivity()).execute();
    }

    private void confirmLogout() {

        // Cancel runs LogoutCancelListener, which does nothing; only the positive button starts
        // the logout.
        AlertDialog.Builder logoutConfirm = new AlertDialog.Builder(getActivity());
        logoutConfirm.setMessage(R.string.logout_confirm);
        logoutConfirm.setPositiveButton(R.string.sure,
                new LogoutConfirmListener(this));
        logoutConfirm.setNegativeButton(R.string.cancel,
                new LogoutCancelListener(this));
        logoutConfirm.show();
    }

    private void setupTitle() {
		// Only a HomeActivity host provides the title bar; other hosts skip the caption setup.
		if (getActivity() instanceof HomeActivity) {
			TitleBarBase title = ((HomeActivity) getActivity()).getTitleBar();
			title.builder()
					.setCaption(R.string.tab_str_setting).setBackVisible(false)
					.setRefreshVisible(false);
			title.show();
		}
	}

}
