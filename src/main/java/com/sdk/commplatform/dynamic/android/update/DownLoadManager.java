package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Vector;

/**
 * Runs download tasks, each on its own DownLoadThread.
 */
public class DownLoadManager {
	private static final String TAG = "DownLoadManager";

	private static DownLoadManager instance;

	/**
	 * Tasks started and not yet ended.
	 */
	private final Vector<DownLoadTask> tasks = new Vector<DownLoadTask>();

	private DownLoadManager() {
	}

	/**
	 * Synchronized, so concurrent first calls create one instance.
	 */
	public static synchronized DownLoadManager getinstance() {
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	/**
	 * Starts the download of the task.
	 */
	public void addTask(DownLoadTask task) {
		Logger.d(TAG, "addTask url = " + task.getUrl());
		// The task is listed before its thread starts, so a quick thread's taskEnded cannot come
		// before the add.
		tasks.add(task);
		task.thread = new DownLoadThread(task);
		task.thread.start();
	}

	/**
	 * Cancels the task; its thread stops without calling the listener again.
	 */
	public void removeTask(DownLoadTask task) {
		if (task == null) {
			return;
		}
		Logger.d(TAG, "removeTask url = " + task.getUrl());
		// The flag is set before the interrupt. The thread checks it before each write and before
		// onError.
		task.cancel = true;
		if (task.thread != null) {
			task.thread.interrupt();
		}
		// taskEnded removes the task again later; removing a task that is not listed changes
		// nothing.
		tasks.remove(task);
	}

	/**
	 * Called by the task's thread when it has ended.
	 */
	void taskEnded(DownLoadTask task) {
		// Runs on the download thread; Vector's methods are synchronized.
		tasks.remove(task);
	}
}
