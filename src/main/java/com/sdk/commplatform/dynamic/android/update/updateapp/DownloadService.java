/*
 * Downloads an updated package to external storage, checks its hash through native code and opens
 * the system installer. The urlType fixed in the constructor picks the path: the primary URL
 * fetches a whole package that is verified and installed. The backup URL fetches a patch that
 * startPatchTask merges with the old copy into a new package before the same check. updateHandler
 * takes internal stage messages and starts the next step, while callbackHandler gets the public
 * DOWNLOAD_* codes and progress. isDownloading, set when the download reports start or progress,
 * makes startDownload return early until a finishing path clears it.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.utils.PatchUtils;

import java.io.File;

/**
 * update gamesdk 's DownloadService
 * 
 */
public class DownloadService {

	private static final String TAG = "DownloadService";

	/**
	 * Public codes sent to callbackHandler; DOWNLOAD_PROCESS carries the percentage in obj.
	 */
	public static final int DOWNLOAD_COMPLETE = 10000;
	public static final int DOWNLOAD_PROCESS = 10001;
	public static final int DOWNLOAD_PATCH_SUCCESS_HASH_ERROR = 10002;
	public static final int DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR = 10003;
	public static final int DOWNLOAD_AND_INSTALL = 10004;

	/**
	 * Internal stages handled by updateHandler; MSG_PATCH_FAILED also serves download errors.
	 */
	private static final int MSG_UPDATE_COMPLETE = 0; // 下载完成
	private static final int MSG_UPDATE_CANCEL = 2; // 下载取消
	private static final int MSG_PATCH_SUCCESS = 3;// 差分包合并成功
	private static final int MSG_PATCH_FAILED = 4; // 下载或差分包合并失败

	private static final int URL_TYPE_PRIMARY = 1001;
	private static final int URL_TYPE_BACKUP = 1002;

	private static final String GAMESDK_DIR = "/gamesdk/";

	/**
	 * Read once at class load; all package paths sit in the gamesdk folder under this directory.
	 */
	private static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Base file for the merge on the backup path; it is deleted after a successful patch or a
	 * failed backup update.
	 */
	public static final String oldCopyPath = externalStorageDir + "/gamesdk/installOld.apk";

	/**
	 * 是否有下载任务已经存在
	 */
	boolean isDownloading = false;
	private DownLoadTask downloadTask;
	private int versionCode = 0;
	private String backupUrl;
	private String primaryUrl;
	/**
	 * Download target on both paths; after a merge it holds the merged package, so installing and
	 * hash checks read only this path.
	 */
	String newApkPath = externalStorageDir + "/gamesdk/gameSDKUpdate.apk";
	/**
	 * Temporary merge output, renamed onto newApkPath once the patch file there is deleted.
	 */
	final String installNewPath = externalStorageDir + "/gamesdk/installNew.apk";

	/**
	 * A Handler built with no arguments binds to the looper of the constructing thread, so the
	 * service must be created on a thread with a looper and each stage runs there.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_COMPLETE:
				// Primary means a whole package, so it is verified and either installed or
				// reported as a hash error and deleted; otherwise the download is a patch that
				// must be merged first.
				if (URL_TYPE_PRIMARY == urlType) {
					if (isNewApkHashValid()) {
						Logger.i(TAG, "mHandler newapkhash = true");
						callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
						installAndResetFlag(urlType);
					} else {
						Logger.i(TAG, "mHandler newapkhash = false");
						callbackHandler.sendEmptyMessage(DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR);
						resetDownloadFlag();
						cleanupFailedUpdate();
					}
				} else {
					startPatch();
				}
				break;
			case MSG_UPDATE_CANCEL:
				Logger.i(TAG, "mHandler UPDATE_CANCEL");
				resetDownloadFlag();
				cleanupFailedUpdate();
				break;

			case MSG_PATCH_SUCCESS:
				Logger.i(TAG, "mHandler UPDATE_PATCH_SUCCESS");
				callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
				installAndResetFlag(URL_TYPE_BACKUP);
				cleanupOldCopy();
				break;
			case MSG_PATCH_FAILED:
				Logger.i(TAG, "mHandler UPDATE_PATCH_FAILED");
				resetDownloadFlag();
				cleanupFailedUpdate();
				break;
			default:
				Logger.d(TAG, "UPDATE_COMPLETE, default case");
				break;
			}
		}

		private void resetDownloadFlag() {
			isDownloading = false;
		}

		private void installAndResetFlag(int urlType) {
			installNewApk();
			isDownloading = false;
		}

		private void startPatch() {
			startPatchTask();
		}
	};
	Handler callbackHandler;
	int urlType;
	private Context hostActivity;

	/**
	 * true selects the primary URL and whole-package path, false the backup URL and patch path; a
	 * null Boolean throws when unboxed.
	 */
	public DownloadService(String primaryUrl, String backupUrl, int versionCode, Activity hostActivity, Handler handler, Boolean urlType) {
		this.callbackHandler = handler;
		this.hostActivity = hostActivity;

		this.primaryUrl = primaryUrl;
		this.backupUrl = backupUrl;
		this.versionCode = versionCode;
		if (urlType) {
			this.urlType = URL_TYPE_PRIMARY;
		} else {
			this.urlType = URL_TYPE_BACKUP;
		}

	}

	/**
	 * 安装新的 apk 文件
	 */
	final void installNewApk() {
		File apkfile = new File(newApkPath);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// 在新的任务中启动安装界面
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			hostActivity.startActivity(i);
		}
	}

	/**
	 * 更新完毕后，开始合并补丁
	 */
	final void startPatchTask() {
		AsyncTask mAsyncTask = new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progressDialog;

			@Override
			protected Object doInBackground(Object... arg0) {
				// Any earlier merge output is removed so the merge writes a fresh file.
				File file = new File(installNewPath);

				if (file.exists()) {
					boolean isDeleted = file.delete();
					Logger.d(TAG, "file.delete():" + isDeleted);
				}

				// On an exception the catch sends both the internal failure, which resets the flag
				// and deletes leftovers, and the public patch hash error.
				try {
					// 调用补丁合并接口，合并下载的补丁包
					PatchUtils.patch(oldCopyPath, installNewPath, newApkPath);
				} catch (Exception e) {
					Logger.i(TAG, "PatchUtils.patch failed");
					updateHandler.sendEmptyMessage(MSG_PATCH_FAILED);
					callbackHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
					return null;
				}

				// The consumed patch is removed so the merged output can take its path, and later
				// checks and installNewApk see the merged package.
				File patchCopy = new File(newApkPath);

				// 删除已合并的补丁包
				if (patchCopy.exists()) {
					boolean isDeleted = patchCopy.delete();
					Logger.d(TAG, "patchCopy.delete():" + isDeleted);
				}

				if (file.exists()) {
					boolean isS = file.renameTo(new File(newApkPath));
					Logger.d(TAG, "file.renameTo: " + isS);
				}

				isDownloading = false;
				Logger.i(TAG, "doInBackground end.");
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {

				// Runs on the main thread after the background work; success moves on to install
				// and old-copy cleanup, failure to cleanup plus the public patch hash error.
				if (isNewApkHashValid()) {
					Logger.i(TAG, "onPostExecute newapkhash = true");
					updateHandler.sendEmptyMessage(MSG_PATCH_SUCCESS);
				} else {
					Logger.i(TAG, "onPostExecute newapkhash = false");
					updateHandler.sendEmptyMessage(MSG_PATCH_FAILED);
					callbackHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Logger.i(TAG, "onPreExecute.....");
			}
		};

		mAsyncTask.execute();

	}

	/**
	 * 更新失败清理残留
	 * 
	 * @return 始终返回true
	 */
	final boolean cleanupFailedUpdate() {

		// The old copy is removed only on the backup path, where it served as the merge base; the
		// file at newApkPath is removed on both paths.
		if (URL_TYPE_BACKUP == urlType) {
			// 更新失败删除备份文件
			File fileCopy = new File(oldCopyPath);
			if (fileCopy.exists()) {
				boolean isDeleted = fileCopy.delete();
				Logger.d(TAG, "fileCopy.delete:" + isDeleted);
			}
		}

		// 删除当前的下载残留
		File newFile = new File(newApkPath);
		if (newFile.exists()) {
			boolean isDeleted = newFile.delete();
			Logger.d(TAG, "updateFailure" + "deleteDownloadFile, newFile.delete = " + isDeleted);
		}
		return true;
	}

	/**
	 * 差分成功后清理旧版本
	 * 
	 * @return 始终返回true
	 */
	final boolean cleanupOldCopy() {
		if (URL_TYPE_BACKUP == urlType) {
			File fileCopy = new File(oldCopyPath);
			if (fileCopy.exists()) {
				boolean isDeleted = fileCopy.delete();
				Logger.d(TAG, "fileCopy.delete():" + isDeleted);
			}
		}
		return true;
	}


	/**
	 * 检查该新版本安装包的哈希值是否正确
	 * 
	 * @return TRUE，正确
	 */
	final boolean isNewApkHashValid() {
		// 检测新的安装包的哈希值是否正确
		Logger.i(TAG, "isNewApkHash");
		boolean isOk = false;
		File file = new File(newApkPath);
		if (!file.exists()) {
			Logger.i(TAG, "isNewApkHash file not exists");
			return isOk;
		}
		
		// A missing file has already returned false, so the native comparison runs only on an
		// existing file.
		if (JniUtilsWrapper.isSameHash(newApkPath)) {
			isOk = true;
			Logger.i(TAG, "isNewApkHash = true");
		} else {
			Logger.i(TAG, "isNewApkHash = false");
		}
		return isOk;
	}

	/**
	 * 如果已经下过安装包，则安装
	 * 
	 * @return TRUE，完成下载和安装
	 */
	private boolean installDownloadedIfExists() {
		// Lets a package left by an earlier run be installed without downloading again.
		boolean isIstalled = false;
		Logger.i(TAG, "isDownloadedFileExist");
		File file = new File(newApkPath);
		if (!file.exists()) {
			return isIstalled;
		}
		// Uses isSameHashBefore, a different native check from the one run after a fresh download.
		if (JniUtilsWrapper.isSameHashBefore(newApkPath)) {
			Logger.i(TAG, "isDownloadedFileExist = true,start install");
			callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
			installNewApk();
			isIstalled = true;
		} else {
			Logger.i(TAG, "isDownloadedFileExist = false");
		}
		return isIstalled;
	}

	/**
	 * 根据urlType选择使用的地址
	 * 
	 * @return 选择的地址
	 */
	private String selectUrl() {
		String selectedUrl = null;
		if (URL_TYPE_PRIMARY == urlType) {
			selectedUrl = primaryUrl;
		} else {
			selectedUrl = backupUrl;
		}
		return selectedUrl;
	}

	public void downloadApk() {
		// Downloads to newApkPath with null post data; the callbacks only post messages, so each
		// next stage runs on the handlers' thread.
		downloadTask = new DownLoadTask(selectUrl(), new DownLoadListener() {

			@Override
			public void onFinish(Object dlCallbackInvoker, byte[] result1, int arg1) {
				Logger.i(TAG, "down  onFinish ");
				// The internal message is queued first so verification or merging follows, and the
				// caller is told at once that the transfer finished.
				updateHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
				callbackHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
			}

			@Override
			public void onPause(Object dlCallbackInvoker, int currentSize, int totalSize) {
			}

			@Override
			public void onError(Object dlCallbackInvoker, int errorCode, String errorInfo) {
				Logger.i(TAG, "down  onError code = " + errorCode + " message " + errorInfo);

				// A failed transfer reuses the merge-failure stage, so it gets the same flag reset
				// and file cleanup.
				updateHandler.sendEmptyMessage(MSG_PATCH_FAILED);
			}

			@Override
			public void onProgress(Object dlCallbackInvoker, int progress) {
				Logger.i(TAG, "down  onProgress percent = " + progress);

				isDownloading = true;
				// Forwards only when progress rose by at least one; example: with lastProgress 40,
				// callbacks of 40 and then 41 send only 41.
				if (progress >= lastProgress + 1) {
					lastProgress = progress;
					// The percentage goes in msg.obj as a boxed Integer with what set to
					// DOWNLOAD_PROCESS.
					Message message = Message.obtain(callbackHandler, DOWNLOAD_PROCESS, lastProgress);
					message.sendToTarget();
				}
			}

			@Override
			public void onStart() {
				Logger.i(TAG, "down  onStart ");
				isDownloading = true;
			}

		}, null, newApkPath, versionCode, null);

		DownLoadManager.getinstance().addTask(downloadTask);
	}

	/**
	 * Last percentage sent to callbackHandler; it starts at 0, so a first callback of 0 is not
	 * forwarded.
	 */
	int lastProgress;

	public void startDownload() {
		// Returns early once a download has reported start or progress and no finishing path has
		// cleared the flag.
		if (isDownloading) { // 已经开始了下载
			return;
		}

		Logger.i(TAG, "urlType = " + urlType);

		// A leftover package that passes the check is installed directly and no download starts.
		boolean installed = installDownloadedIfExists();
		if (installed) {
			return;
		}

		// 创建gamesdk目录
		File dir = new File(externalStorageDir + GAMESDK_DIR);
		// The mkdirs result is only logged; the download starts either way.
		if (!dir.exists()) {
			boolean isCreated = dir.mkdirs();
			Logger.d(TAG, GAMESDK_DIR + " mkdirs:" + isCreated);
		}
		downloadApk();
	}

	// 提供外部方法调用，停止并删除更新

	/**
	 * 删除下载
	 */
	public void stopDownload() {
		// Removes the task from the manager and deletes the downloaded file, plus the old copy on
		// the backup path; no message goes to either handler.
		DownLoadManager.getinstance().removeTask(downloadTask);
		cleanupFailedUpdate();
	}
}
