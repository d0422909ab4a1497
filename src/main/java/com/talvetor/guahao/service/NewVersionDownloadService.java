/*
 * Downloads an APK from a link passed in the start intent, shows a progress notification while
 * streaming it to external storage, then opens the package installer on the file. createIntent
 * builds the start intent, and onHandleIntent reads the link, calls initDownload to prepare the
 * notification builder and target file, and then streams. Progress and failure notifications share
 * one id, so each post replaces the one before. On any exception the partial file is deleted and a
 * failure notice is posted.
 */
package com.talvetor.guahao.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talvetor.guahao.util.ActivityIntentBuilder;
import com.talvetor.yihuantong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import roboguice.service.RoboIntentService;

/** 下载新版本 */
public class NewVersionDownloadService extends RoboIntentService {

  private String downloadLink;

  Notification.Builder notificationBuilder;

  NotificationManager notificationManager;

  private File apkFile;

  public NewVersionDownloadService() {
    super("Download");
  }

  public static Intent createIntent(Activity caller, String link) {
    return new ActivityIntentBuilder(caller, NewVersionDownloadService.class).putDownloadLink(link)
        .build();
  }

  /**
   * Must run before streaming: it sets notificationManager, notificationBuilder and apkFile, which
   * onHandleIntent uses without null checks. The target file name never changes, so each download
   * overwrites the previous one.
   */
  private void initDownload() {
    // 生成通知进度条
    notificationManager = (NotificationManager) this.getSystemService( NOTIFICATION_SERVICE);
    notificationBuilder = new Notification.Builder(this)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("正在下载更新")
        .setTicker("示例应用正在下载更新...");
    
    File sdCard = Environment.getExternalStorageDirectory();
    File path = new File(sdCard, "ExampleApp");
    if (!path.exists()) {
      path.mkdir();
    }
    apkFile = new File(path, "示例应用.apk");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    downloadLink = intent.getStringExtra("com.talvetor.yihuantong.extra.DOWNLOAD_LINK");

    initDownload();
    FileOutputStream os = null;
    HttpURLConnection conn = null;
    InputStream inputStream = null;
    try {
      conn = (HttpURLConnection) new URL(downloadLink)
          .openConnection();
      os = new FileOutputStream(apkFile);
      // 文件长度
      int fileLength = Integer.parseInt(conn.getHeaderField("Content-Length"));
      notificationBuilder.setContentText("软件包大小："+fileLength/1024 + "KB");
      notificationBuilder.setProgress(fileLength, 0, false);
      inputStream = conn.getInputStream();
      byte[] buffer = new byte[10 * 1024];
      int totalReadCount = 0;
      int currentReadCount = 0;
      // Each read returns up to 10 KB, and the total grows by the count actually read. The
      // notification is reposted after every chunk.
      while ((currentReadCount = inputStream.read(buffer)) != -1) {
        os.write(buffer, 0, currentReadCount);
        totalReadCount += currentReadCount;
        notificationBuilder.setProgress(fileLength, totalReadCount, false);
        // The request code and the empty Intent are the same on every chunk, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent instead of creating new ones.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,new Intent(),PendingIntent.FLAG_UPDATE_CURRENT);
        // add the intent to be launched
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setContentText(String.format("已下载(%dKB/%dKB)...", totalReadCount/1024, fileLength/1024));
        // post new notification
        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the user from dismissing the progress notification while the
        // download runs.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(345738745, notification);
      }
      notificationManager.cancel(345738745);
      // 下载完毕，安装apk
      final Uri uri = Uri.fromFile(apkFile);
      Intent installIntent = new Intent(Intent.ACTION_VIEW);
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
      startActivity(installIntent);
      
    } catch (Exception e) {
      e.printStackTrace();
      // The failure notice takes the progress notification's place; no partial APK is kept.
      apkFile.delete();
      notificationManager.notify(345738745,new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
          .setContentTitle("下载更新失败").setTicker("下载更新失败").build());
    } finally {
      // The streams are flushed and closed whether or not the download succeeded, and the
      // connection is released last.
      try {
        if (os != null) {
          os.flush();
          os.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

}
