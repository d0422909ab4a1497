/*
 * Handles the negative button of the logout dialog by doing nothing, so choosing cancel only
 * dismisses the dialog.
 */
package com.talvetor.yihuantong.apply;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    LogoutCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
