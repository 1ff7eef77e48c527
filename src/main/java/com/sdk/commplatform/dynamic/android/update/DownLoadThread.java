/*
 * Downloads one DownLoadTask on its own thread. It opens the connection and sets timeouts and
 * headers, plus a Range header and optional POST body on HTTP. It checks the status, then streams
 * the body into the task's file (appending when resuming) or into memory. Start, progress, pause,
 * finish and error go to the task's listener; errors are not reported after a cancel. Whatever the
 * outcome, run tells DownLoadManager the task has ended.
 */
package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads one DownLoadTask: a GET (a POST of the task's data when it has some), resumed from the
 * task's current size with a Range header. The bytes go to the task's file, or to memory when it
 * has none.
 */
public class DownLoadThread extends Thread {
	private static final String TAG = "DownLoadThread";

	/**
	 * The same 30-second limit applies to connecting and to each read; a stall throws IOException,
	 * which run reports as onError with code -1.
	 */
	private static final int TIMEOUT_MILLIS = 30 * 1000;

	private final DownLoadTask task;

	public DownLoadThread(DownLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			download();
		} catch (IOException e) {
			Logger.e(TAG, "download url = " + task.url + " e = " + e.getMessage());
			if (!task.cancel) {
				task.listener.onError(task.invoker, -1, e.getMessage());
			}
		} finally {
			// This runs after every outcome (finish, pause, cancel, refused status or exception),
			// so the manager's list never keeps a task whose thread has stopped.
			DownLoadManager.getinstance().taskEnded(task);
		}
	}

	private void download() throws IOException {
		task.listener.onStart();
		File file = task.filePath == null ? null : new File(task.filePath);
		// With no file (memory target) or a deleted file there is nothing to append to, so the
		// download restarts at byte zero.
		if (file == null || !file.exists()) {
			task.currentSize = 0;
		}

		URLConnection connection = new URL(task.url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		if (task.httpHeader != null) {
			Iterator it = task.httpHeader.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		int status = 0;
		HttpURLConnection http = null;
		if (connection instanceof HttpURLConnection) {
			http = (HttpURLConnection) connection;
			if (task.currentSize > 0) {
				// Example: currentSize 4096 sends "bytes=4096-".
				http.setRequestProperty("Range", "bytes=" + task.currentSize + "-");
			}
			if (task.data != null) {
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				OutputStream out = http.getOutputStream();
				try {
					out.write(task.data.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			status = http.getResponseCode();
			// Only 200 and 206 go on; for example a 404 is reported with its status and message,
			// and onFinish is never called.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				http.disconnect();
				if (!task.cancel) {
					task.listener.onError(task.invoker, status, http.getResponseMessage());
				}
				return;
			}
			// A server that ignores the Range header sends the whole file again.
			if (status == HttpURLConnection.HTTP_OK) {
				task.currentSize = 0;
			}
		} else {
			// A non-HTTP url cannot resume, so it restarts at zero, and status stays 0 for
			// onFinish.
			task.currentSize = 0;
		}

		// For a 206 answer the length is only the remaining bytes, so the total adds what was
		// already saved: 4096 + 6000 = 10096. A length of -1 (unknown) leaves totalSize as it was.
		long length = connection.getContentLength();
		if (length > 0) {
			task.totalSize = (int) (task.currentSize + length);
		}

		ByteArrayOutputStream memory = null;
		OutputStream out;
		if (file != null) {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// Appends only when resuming, so a restart at zero overwrites the old file.
			out = new FileOutputStream(file, task.currentSize > 0);
		} else {
			memory = new ByteArrayOutputStream();
			out = memory;
		}

		InputStream in = connection.getInputStream();
		try {
			byte[] buffer = new byte[8192];
			int lastPercent = -1;
			int read;
			while ((read = in.read(buffer)) != -1) {
				// A cancel returns without calling the listener; the finally block still closes
				// the streams.
				if (task.cancel) {
					Logger.d(TAG, "download canceled url = " + task.url);
					return;
				}
				out.write(buffer, 0, read);
				task.currentSize += read;
				if (task.totalSize > 0) {
					// Example: 5048 of 10096 gives 50; onProgress fires only when the whole
					// percent rises, not on every chunk.
					int percent = (int) (task.currentSize * 100 / task.totalSize);
					if (percent > lastPercent) {
						lastPercent = percent;
						task.listener.onProgress(task.invoker, percent);
					}
				}
				// Pause is checked after the chunk is written, so a file holds exactly currentSize
				// bytes and a later run resumes from there.
				if (task.pause) {
					Logger.d(TAG, "download paused url = " + task.url);
					task.listener.onPause(task.invoker, (int) task.currentSize, task.totalSize);
					return;
				}
			}
		} finally {
			in.close();
			out.close();
			if (http != null) {
				http.disconnect();
			}
		}
		Logger.d(TAG, "download finished url = " + task.url + " size = " + task.currentSize);
		// The bytes are passed only for a memory download; status is 200, 206 or 0.
		task.listener.onFinish(task.invoker, memory == null ? null : memory.toByteArray(), status);
	}
}
