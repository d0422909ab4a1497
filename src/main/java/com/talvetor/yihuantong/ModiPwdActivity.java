/*
 * Password change form. The title bar's back button closes the screen. Its refresh button,
 * labelled as the modify action, validates the three fields, then hides the keyboard and starts
 * ModiPwdSaveTask with the old and new passwords. The confirmation is only compared and never
 * sent.
 */
package com.talvetor.yihuantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.common.formatting.Validator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.api.ServerClient;
import com.talvetor.guahao.util.ActivityIntentBuilder;
import com.talvetor.guahao.util.SoftKeyboardShower;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.modi_pwd)
public class ModiPwdActivity extends ContentViewActivity implements View.OnClickListener {

    /**
     * Takes an Activity rather than any Context; ActivityIntentBuilder builds the intent from that
     * activity and this class.
     */
    public static Intent createIntent(Activity context) {

        return new ActivityIntentBuilder(context, ModiPwdActivity.class).build();
    }

    @InjectView(R.id.editModiPwdOld)
    private EditText oldPasswordInput;
    @InjectView(R.id.editModiPwdNew)
    private EditText newPasswordInput;

    @InjectView(R.id.editModiPwdConfirm)
    private EditText confirmPasswordInput;

    @Inject
    private ServerClient mClient;

    @Inject
    ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle("修改密码")
                .setBackVisibility(View.VISIBLE)
                .setBackIcon(R.drawable.back_button)
                .setBackListener(this)
                .setRefreshVisibility(View.VISIBLE)
                .setRefreshText(R.string.topbar_btn_modi)
                .setRefreshIcon(R.drawable.top_bar_btn_bg)
                .setRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both title bar buttons share this listener, so the clicked view is compared with each
        // one.
        TitleBar titleBar = getTitleBar();
        if (titleBar.getBackButton() == v) {
            finish();
        } else if (titleBar.getRefreshButton() == v) {
            // rejectInvalidInput returns true when the input is rejected, so true means stop here.
            if (rejectInvalidInput()) {
                return;
            }
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            // The keyboard is hidden before the task starts, using the old-password field as the
            // view.
            SoftKeyboardShower.hideKeyboard(oldPasswordInput);
            new ModiPwdSaveTask(this, this, oldPassword, newPassword).execute();
        }
    }

    /**
     * Checks stop at the first failure, in this order: the old password is non-empty,
     * Validator.isPassword accepts the new one, and the confirmation equals the new one. Each
     * failure shows its own toast and moves focus to that field. The old password gets only the
     * length test. For example, new abc123 with confirm abc124 fails the third check if abc123
     * passes the validator.
     */
    private boolean rejectInvalidInput() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        if (oldPassword.length() == 0) {
            ToastHelper.showToast(this, R.string.pwd_error_old_nil);
            oldPasswordInput.requestFocus();
            return true;
        } else if (!Validator.isPassword(newPassword)) {
            ToastHelper.showToast(this, R.string.pwd_error_new);
            newPasswordInput.requestFocus();
            return true;
        } else if (!newPassword.equals(confirmPassword)) {
            ToastHelper.showToast(this, R.string.pwd_error_comfirm);
            confirmPasswordInput.requestFocus();
            return true;
        }

        return false;
    }
}
