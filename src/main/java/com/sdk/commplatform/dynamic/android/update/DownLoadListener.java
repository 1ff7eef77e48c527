package com.sdk.commplatform.dynamic.android.update;

/**
 * Progress of a DownLoadTask, called on its download thread. The invoker is the task's tag.
 */
public interface DownLoadListener {

	/**
	 * Called first on the download thread, before connecting, also for tasks that end in onError.
	 */
	void onStart();

	/**
	 * @param percent 0 to 100, growing
	 */
	void onProgress(Object invoker, int percent);

	/**
	 * Called when the task stops on its pause flag.
	 */
	void onPause(Object invoker, int currentSize, int totalSize);

	/**
	 * @param data the downloaded bytes when the task has no file path, otherwise null
	 * @param msgCode the HTTP status of the answer, 0 for a url that is not HTTP
	 */
	void onFinish(Object invoker, byte[] data, int msgCode);

	/**
	 * @param code the HTTP status of a refused request, or -1 when reading failed
	 */
	void onError(Object invoker, int code, String msg);
}
