/*
 * Launch screen that runs the startup steps in order: check the version, then, if a saved auth
 * token exists, sync the doctor's session, then start the push client and open the home screen.
 * Without a token it goes to login instead. Each call to advance performs the current step and
 * moves step on, and cancelStep sends any later step to login.
 */
package com.talvetor.yihuantong;

import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.api.ServerClient;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseStatActivity {

	private final Handler handler = new Handler();

	/**
	 * 0 before the version check starts, 1 after it starts, and 2 after the session sync starts.
	 * Going to login or home sets it back to 0.
	 */
	private int step = 0;

	DoctorInfoStore userInfo;

	@Inject
	ServerClient mClient;
	@Inject
    ServerApi mStub;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posted instead of run directly, so it runs after onCreate returns and userInfo is
		// already set.
		handler.post(new WelcomeStartRunnable(this));
		userInfo = YiHuantongApplication.getDoctorInfoStore(this);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	final void advance() {
		switch (step) {
		case 0:
			fetchVersion();
			step = 1;
			break;

		case 1:
			if (hasSavedToken()) {
				syncSession();
				step = 2;
			} else {
				goLogin();
				step = 0;
			}
			break;

		case 2:
			org.androidpn.client.PushClient.start(this);
			goHome();
			step = 0;
			break;

		default:
			break;
		}
	}

	/**
	 * Step 0 is left alone; at step 1 or 2 the user is sent to login.
	 */
	public void cancelStep() {
		switch (step) {
		case 1:
		case 2:
			goLogin();
			step = 0;
			break;

		default:
			break;
		}
	}

	private void fetchVersion() {
		new VersionCheckTask(this, this).execute();
	}
	
	/**
	 * Both exits finish this activity, so pressing back from login or home does not return here.
	 */
	private void goLogin() {
        startActivity(LoginActivity.createIntent());
        finish();
    }
	
	private void goHome() {
        startActivity(HomeActivity.createIntent(this));
        finish();
    }

	private void syncSession() {
        new DoctorInfoTask(this, this).execute();
	}

	/**
	 * A null or empty token counts as not logged in.
	 */
	private boolean hasSavedToken() {
        String token = mClient.getAuthToken();
        return token != null && token.length() != 0;
    }
}
