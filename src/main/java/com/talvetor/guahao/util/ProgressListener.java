/*
 * Callback for byte counts, invoked by FileDownloader on the main thread.
 */
package com.talvetor.guahao.util;

public interface ProgressListener {
	void onProgress( long total, long downloaded );
}
