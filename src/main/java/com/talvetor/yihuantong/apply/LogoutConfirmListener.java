/*
 * Handles the positive button of the logout dialog: each press starts a new LogoutTask bound to
 * the settings fragment and its current activity.
 */
package com.talvetor.yihuantong.apply;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    LogoutConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LogoutTask(fragment, fragment.getActivity()).execute();
    }
}
