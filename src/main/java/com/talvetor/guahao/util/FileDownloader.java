/*
 * Downloads a URL into a ".tmp" file next to filePath and renames it to filePath when the stream
 * ends. Progress goes to the listener on the main thread: the downloader is itself the Runnable
 * posted to a main-looper Handler. That Runnable reads contentLength and downloadedBytes, which
 * download updates. download blocks on network I/O.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {
	private String url = null;
	private String filePath = null;

	private long contentLength = 0;
	private long downloadedBytes = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressListener listener = null;

	public FileDownloader( Context context, String url, String filePath )
	{
		this.url = url;
		this.filePath = filePath;
	}

	public File download() throws IOException
	{
		// A leftover temp file from an earlier attempt is deleted, so the new download starts from
		// zero bytes.
		File tmpFile = new File(filePath + ".tmp");

		if (tmpFile.exists())
		{
			tmpFile.delete();
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		InputStream is = null;
		OutputStream out = null;
		try
		{
			is = conn.getInputStream();
			out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[4096];

			// If the response has no Content-Length header, parseLong(null) throws
			// NumberFormatException. The download then stops, and the finally block still closes
			// the streams.
			contentLength = Long.parseLong(conn.getHeaderField("Content-Length"));
			downloadedBytes = 0;
			int n;

			while ((n = is.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
				downloadedBytes += n;

				// Removing the pending callback before posting keeps at most one progress update
				// queued, no matter how fast chunks arrive.
				handler.removeCallbacks(this);
				handler.post(this);
			}
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
			if (is != null)
			{
				is.close();
			}
			conn.disconnect();
		}
		File file = new File(filePath);
		tmpFile.renameTo(file);

		return file;
	}

	public void setProgressListener( ProgressListener listener )
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Without a listener, progress posts are ignored.
		if (listener != null)
		{
			listener.onProgress(contentLength, downloadedBytes);
		}
	}
}
