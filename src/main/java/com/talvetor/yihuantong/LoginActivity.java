/*
 * Login form. The title bar's back button closes the screen. Its refresh button, labelled as the
 * login action, reads the account and password, rejects empty values with a toast and otherwise
 * starts a LoginTask with both strings. startHomeAndFinish opens the home screen and closes this
 * one, and every finish hides the soft keyboard first.
 */
package com.talvetor.yihuantong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.api.ServerClient;
import com.talvetor.guahao.util.ActivityIntentBuilder;
import com.talvetor.guahao.util.SoftKeyboardHider;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户登录界面
 * Activity for the user to login.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends ContentViewActivity implements
        View.OnClickListener {
    public static Intent createIntent() {

        // The intent comes from ActivityIntentBuilder keyed by the string LOGIN rather than from a
        // class reference, so no Context is needed.
        return new ActivityIntentBuilder("LOGIN").build();
    }

    @InjectView(R.id.login_account_input)

    private EditText accountInput;

    @InjectView(R.id.login_pwd_input)
    private EditText passwordInput;


    @Inject
    ServerClient mClient;
    @Inject
    ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle("用户登录")
        .setBackVisibility(View.VISIBLE)
        .setBackIcon(R.drawable.back_button)
        .setBackListener(this)
        .setRefreshText(R.string.topbar_btn_login)
        .setRefreshIcon(R.drawable.top_bar_btn_bg)
        .setRefreshListener(this);
    }

    /**
     * This activity listens to both title bar buttons, so the clicked view is compared with each
     * one to tell them apart.
     */
    @Override
    public void onClick(View v) {
        TitleBar titleBar = getTitleBar();
        if (titleBar.getBackButton() == v) {
            finish();
        } else if (titleBar.getRefreshButton() == v) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();

            // rejectInvalidInput returns true when the input is rejected, so true means stop here.
            if (rejectInvalidInput(account, password)) {
                return;
            }

            new LoginTask(this, this, account, password).execute();
        }
    }

    /**
     * The account is checked first, so when both fields are empty only the account message shows
     * and focus moves to the account field. Whitespace-only text has a nonzero length and passes.
     */
    private boolean rejectInvalidInput(String account, String password) {
        if (account == null || account.length() == 0) {
            ToastHelper.showToast(this, "用户名不可以为空。");
            accountInput.requestFocus();
            return true;
        }

        if (password == null || password.length() == 0) {
            ToastHelper.showToast(this, "密码不可以为空。");
            passwordInput.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * The clear-top intent reuses an existing home screen in the task and removes the activities
     * above it. finish then closes this screen.
     */
    final void startHomeAndFinish() {
        startActivity(HomeActivity.createIntent(this));
        finish();
    }

    @Override
    public void finish() {
        // Hiding the keyboard here covers both exit paths, the back button and startHomeAndFinish.
        SoftKeyboardHider.hideSoftKeyboard(accountInput);

        super.finish();
    }
}
