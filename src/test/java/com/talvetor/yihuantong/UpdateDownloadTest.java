/*
 * Tests the app-update download end to end under Robolectric. The first test makes StandInServer
 * offer version 2 so WelcomeActivity shows its new-version dialog, clicks 下载, runs the
 * NewVersionDownloadService intent the activity queued, and checks the saved APK, the install
 * intent and the final progress notification. The second test gives the service a URL under
 * /files/ that the server has no file for, and checks that no install starts, no APK is left and
 * one failure notice stays. A NotificationManager shadow records every posted notification in a
 * static list, which setUp empties before each test.
 */
package com.talvetor.yihuantong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talvetor.guahao.service.NewVersionDownloadService;
import com.talvetor.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** 下载 in the new version dialog -> NewVersionDownloadService downloads the APK and starts its install. */
@RunWith(AppTestRunner.class)
@Config(shadows = UpdateDownloadTest.RecordingNotificationManager.class)
public class UpdateDownloadTest {

    /** Keeps every notification posted, so the progress ones can be read after the service cancels them. */
    @Implements(NotificationManager.class)
    public static class RecordingNotificationManager extends ShadowNotificationManager {
        /**
         * Static so that it outlives the shadow instance; setUp clears it, so one test never reads
         * another's notifications.
         */
        static final List<Notification> posted = new ArrayList<Notification>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // Recorded before delegating; the base shadow still tracks the active set that
            // getAllNotifications reports.
            posted.add(notification);
            super.notify(tag, id, notification);
        }
    }

    @Before
    public void setUp() throws Exception {
        // start() stops any server still running first, so each test gets fresh seed data.
        StandInServer.start();
        RecordingNotificationManager.posted.clear();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void downloadWritesApkWithProgressThenStartsInstall() throws Exception {
        // The dialog only appears if 2 counts as newer than the installed version.
        StandInServer.setLatestVersionCode(2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitFor("the new version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 下载 goes on with the start-up flow while the service downloads
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(welcome).getComponent().getClassName());
        Intent service = shadowOf(welcome).getNextStartedService();
        assertEquals(NewVersionDownloadService.class.getName(), service.getComponent().getClassName());

        // The download finishes later, so the install intent is polled for rather than read at
        // once.
        Robolectric.buildIntentService(NewVersionDownloadService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The install is started from the application context, not from the welcome activity, so
        // it is read from the application's shadow.
        TestSupport.waitFor("the install intent", () ->
                (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        File apk = new File(Environment.getExternalStorageDirectory(), "ExampleApp/示例应用.apk");
        // Relative to the working directory; these are the bytes the server returns for
        // /files/yihuantong.apk.
        byte[] served = Files.readAllBytes(new File("stubs/files/yihuantong.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        Notification last = null;
        // Keeps the last notification whose maximum equals the file size, which should be the
        // final progress update.
        for (Notification n : RecordingNotificationManager.posted) {
            if (n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == served.length) {
                last = n;
            }
        }
        assertEquals(served.length, last.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("正在下载更新", last.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Integer division: a 5000-byte APK gives 4, so the expected text is "已下载(4KB/4KB)...".
        int kb = served.length / 1024;
        assertEquals("已下载(" + kb + "KB/" + kb + "KB)...", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((last.flags & Notification.FLAG_NO_CLEAR) != 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty active set shows that the service cancelled its progress notice once the
        // download finished.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aFailedDownloadLeavesItsNoticeAndNoPartialApk() {
        Intent service = NewVersionDownloadService.createIntent(Robolectric.buildActivity(Activity.class).get(),
                "http://mobile.example:9100/files/missing.apk");
        // handleIntent calls onHandleIntent on the test thread, so nothing needs to be waited for
        // here.
        Robolectric.buildIntentService(NewVersionDownloadService.class, service).create().handleIntent();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ExampleApp/示例应用.apk").exists());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Only the failure notice is still active; no progress notice is left behind.
        assertEquals(1, shown.size());
        assertEquals("下载更新失败", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
