/*
 * Changes the contact mobile number in two steps. The verify button validates the typed number and
 * starts ModiMobileCodeTask to request a code. submitMobile checks the number and then the code
 * before starting ModiMobileUpdateTask with both. The screen opens showing the stored number and
 * its last-modified time from the doctor info store.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.formatting.Validator;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import java.util.Timer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.contact_setting)
public class ModiMobileActivity extends ContentViewActivity implements View.OnClickListener {

  public static Intent createIntent(Context context) {
    return new Intent(context, ModiMobileActivity.class);
  }

  @InjectView(R.id.editMobile)
  private EditText mobileInput;

  @InjectView(R.id.editVerify)
  private EditText verifyInput;

  @InjectView(R.id.lstModiTime)
  private TextView lastModifiedTime;

  @InjectView(R.id.btnVerify)
  Button verifyButton;

  DoctorInfoStore userInfo;

  @Inject
  ServerApi mStub;

  Timer countdownTimer;
  ModiMobileCountdownTask countdownTask;
  int countdownSeconds = 60;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupTopBar();
    userInfo = YiHuantongApplication.getDoctorInfoStore(this);
    showCurrentInfo();
    // Only the verify button reaches this activity's onClick; the title bar buttons get their own
    // listeners in setupTopBar.
    verifyButton.setOnClickListener(this);
  }

  private void showCurrentInfo() {
    // The mobile field is prefilled from getMobile(). A null value leaves the field empty.
    String mobile = userInfo.getMobile();
    if (mobile != null) {
      mobileInput.setText(mobile);
    }
    // The last-modified label is built from the format string with getMobileModifiedTime() as its
    // argument.
    lastModifiedTime.setText(getString(R.string.setting_contact_lsttime_format, userInfo.getMobileModifiedTime()));

    // 初始情况，该按钮一直为”下一步“
    verifyButton.setText(R.string.setting_contact_btn_next);
  }

  private void setupTopBar() {
    TitleBar titleBar = getTitleBar();
    titleBar.setTitle(R.string.setting_contact);
    titleBar.setBackIcon(R.drawable.back_button);
    titleBar.setBackVisibility(View.VISIBLE);
    titleBar.setBackListener(new ModiMobileCloseListener(this));
    titleBar.setRefreshText(R.string.topbar_btn_apply);
    titleBar.setRefreshIcon(R.drawable.top_bar_btn_bg);
    titleBar.setRefreshVisibility(View.VISIBLE);
    titleBar.setRefreshListener(new ModiMobileNextListener(this));
  }

  /**
   * Package-private with no caller in this class; the Next listener on the refresh button receives
   * this activity. The number is checked first, so an empty or malformed number shows
   * mobile_not_null even when the code is also empty. The code only needs to be non-empty.
   */
  final void submitMobile() {
    String mobile = mobileInput.getText().toString();
    // The length test catches empty text before Validator.isMobile sees it, and both failures show
    // the same toast.
    if (mobile.length() <= 0 || !Validator.isMobile(mobile)) {
      ToastHelper.showToast(this, R.string.mobile_not_null);
      mobileInput.requestFocus();
      return;
    }

    String verifyCode = verifyInput.getText().toString();
    if (verifyCode.length() <= 0) {
      ToastHelper.showToast(this, R.string.verify_code_not_null);
      verifyInput.requestFocus();
      return;
    }

    new ModiMobileUpdateTask(this, this, mobile, verifyCode).execute();
  }

  @Override
  public void onClick(View v) {
    if (v == verifyButton) {
      requestVerifyCode();
    }
  }

  /**
   * Validates the number the same way submitMobile does but ignores the code field.
   */
  private void requestVerifyCode() {
    String mobile = mobileInput.getText().toString();
    if (mobile.length() <= 0 || !Validator.isMobile(mobile)) {
      ToastHelper.showToast(this, R.string.mobile_not_null);
      mobileInput.requestFocus();
      return;
    }

    new ModiMobileCodeTask(this, this, mobile).execute();
  }
}
