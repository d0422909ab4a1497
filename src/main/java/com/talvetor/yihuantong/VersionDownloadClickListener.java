/*
 * Download button of the new-version dialog: it starts NewVersionDownloadService with the
 * version's download link and lets the welcome flow go on.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.guahao.service.NewVersionDownloadService;
import com.talvetor.yihuantong.server.entity.VersionInfo;

class VersionDownloadClickListener implements DialogInterface.OnClickListener {
    private final VersionInfo versionInfo;

    final VersionCheckTask task;

    VersionDownloadClickListener(VersionCheckTask task, VersionInfo versionInfo) {
        this.task = task;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = NewVersionDownloadService.createIntent(task.activity,
                versionInfo.getDownloadLink());
        task.activity.startService(intent);
        // advance runs right after the service starts, so the welcome screen does not wait for the
        // download.
        task.activity.advance();
    }
}
