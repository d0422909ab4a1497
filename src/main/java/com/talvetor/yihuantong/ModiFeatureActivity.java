/*
 * Edits the doctor's feature text, with the field prefilled from the shared doctor info store. The
 * title bar's back button gets a close listener, and its refresh button, labelled as the apply
 * action, gets a save listener. submit rejects empty text with a toast and otherwise starts
 * ModiFeatureSaveTask with the text.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.view.TitleBar;
import com.talvetor.yihuantong.app.YiHuantongApplication;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Uses the doctor_introduction layout, so the edit field id is the same one
 * ModiIntroductionActivity uses.
 */
@ContentView(R.layout.doctor_introduction)
public class ModiFeatureActivity extends ContentViewActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModiFeatureActivity.class);
    }

    @InjectView(R.id.editIntroduction)
    private EditText featureInput;

    DoctorInfoStore userInfo;
    @Inject
    ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTopBar();

        userInfo = YiHuantongApplication.getDoctorInfoStore(this);
        // The field is prefilled from getFeature() on the doctor info store.
        featureInput.setText(userInfo.getFeature());
    }

    private void setupTopBar() {
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.top_bar_feature);
        titleBar.setBackIcon(R.drawable.back_button);
        titleBar.setBackVisibility(View.VISIBLE);
        titleBar.setBackListener(new ModiFeatureCloseListener(this));
        titleBar.setRefreshText(R.string.topbar_btn_apply);
        titleBar.setRefreshIcon(R.drawable.top_bar_btn_bg);
        titleBar.setRefreshVisibility(View.VISIBLE);
        titleBar.setRefreshListener(new ModiFeatureSaveListener(this));
    }

    /**
     * Package-private with no caller in this class; the save listener receives this activity. Only
     * empty text is rejected, so a single space passes the length check and is sent.
     */
    final void submit() {
        String feature = featureInput.getEditableText().toString();
        if (feature == null || feature.length() <= 0) {
            ToastHelper.showToast(this, R.string.not_null);
            return;
        }

        new ModiFeatureSaveTask(this, this, feature).execute();
    }
}
