/*
 * Fetches a test-sheet image to external storage, with a horizontal progress dialog, and opens it
 * on the detail screen. downloadSheet checks the storage, builds the target folder and file name
 * from the URL, and downloads only if no file of that name exists yet. FileDownloader reports
 * progress back through onProgress, and any download failure becomes an OperationFailedException
 * with a load-failed message.
 */
package com.talvetor.yihuantong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressListener;
import com.talvetor.guahao.util.FileDownloader;
import com.talvetor.guahao.util.ServerTask;

import java.io.File;

public class SheetDownloadTask extends ServerTask implements ProgressListener {
    private String directory = null;
    private String fileUrl = null;

    final ApplyDetailActivity activity;

    protected SheetDownloadTask(ApplyDetailActivity activity, Activity hostActivity, String dir, String url) {
        super(hostActivity);
        this.activity = activity;

        // The horizontal style lets onProgress show the download as a filling bar.
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        directory = dir;
        fileUrl = url;
    }

    @Override
    public Object call() throws OperationFailedException {
        return downloadSheet();
    }

    public File downloadSheet() throws OperationFailedException {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the task fails at once with the storage message, and no
        // folder or file is made.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new OperationFailedException(activity.getString(R.string.extend_storage_failed));
        }

        File cacheFile;
        // directory is relative to the external storage root, for example yihuantong/sheets/12/34.
        File dir = new File(Environment.getExternalStorageDirectory(), directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheFile = new File(dir, getFileName(fileUrl));
        // An existing file of the same name counts as the cached sheet; FileDownloader gives it
        // that name only once a download is complete.
        if (!cacheFile.exists()) {
            try {
                FileDownloader downloader = new FileDownloader(context, fileUrl, cacheFile.getPath());
                downloader.setProgressListener(this);
                // The File that the downloader returns replaces the planned one.
                cacheFile = downloader.download();
            } catch (Throwable e) {
                e.printStackTrace();
                throw new OperationFailedException(activity.getString(R.string.labority_sheet_load_failed));
            }
        }
        return cacheFile;
    }

    @Override
    public void onSuccess(Object result) {
        onDownloaded((File) result);
    }

    public void onDownloaded(File file) {
        super.onSuccess(file);

        ApplyDetailActivity.openImageFor(activity, file);
    }

    private String getFileName(String url) {
        // Keeps the text after the last slash, so a/b/c.png gives c.png. A URL with no slash comes
        // back whole, since lastIndexOf returns -1 and the start becomes 0.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    @Override
    public void onProgress(long total, long downloaded) {
        // Total goes first and downloaded second; both are cast from long to int.
        setProgress((int) total, (int) downloaded);
    }
}
