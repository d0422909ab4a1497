/*
 * Asks the server for the newest version and compares its code with the installed package's
 * versionCode. If the server's code is higher, it shows a dialog with download and cancel buttons,
 * and both buttons end by calling advance. Otherwise it calls advance at once. Any failure shows
 * an error toast and calls cancelStep.
 */
package com.talvetor.yihuantong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.VersionInfo;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class VersionCheckTask extends RoboAsyncTask {
    final WelcomeActivity activity;

    protected VersionCheckTask(WelcomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return fetchVersion();
    }

    public VersionInfo fetchVersion() throws ServerFailedException, JSONException {
        return activity.mStub.getVersionInfo();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        ToastHelper.showToast(activity, ErrorMessages.getErrorMessage(e));

        activity.cancelStep();
    }

    @Override
    protected void onSuccess(Object result) throws Exception {
        checkVersion((VersionInfo) result);
    }

    protected void checkVersion(VersionInfo version) throws Exception {
        // This reaches the base-class onSuccess, not the override above, so there is no loop.
        super.onSuccess(version);

        // Only a strictly greater code prompts the user. For example, server 12 against installed
        // 11 shows the dialog, while 11 against 11 goes straight on.
        if (version.getVersionCode() > getVersionCode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("发现新版本");
            builder.setMessage("版本号：" + version.getVersionName() + "\n" + "更新内容："
                    + version.getUpdateContent());
            builder.setPositiveButton("下载", new VersionDownloadClickListener(this, version));
            builder.setNegativeButton("取消", new VersionCancelClickListener(this));
            // With back and outside taps disabled, only the two buttons close the dialog, and both
            // call advance.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            activity.advance();
        }
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // Reads this app's own package entry; a NameNotFoundException is thrown out of
        // checkVersion.
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), 0);
        return packageInfo.versionCode;
    }
}
