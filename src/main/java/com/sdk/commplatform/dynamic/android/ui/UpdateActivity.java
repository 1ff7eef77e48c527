/*
 * Shows an update prompt, lets the user download either a patch or the full package, and shows
 * progress until the download finishes or fails. onCreate reads the launch bundle through
 * loadUpdateInfo. That step backs up the installed APK and checks its hash to pick patch or full
 * mode, then builds the views and click listeners. A DownloadService reports back through the
 * handler's numeric messages, which update the progress bar and open retry dialogs. The static
 * callback is told when the prompt is dismissed, and setProxy and setDynamicContext must supply
 * the host activity and resource context before onCreate runs.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 更新页面
 */
public class UpdateActivity extends BasicActivity {
	
	private static final String TAG = "UpdateActivity";
	
	/**
	 * Values of at least this many are divided by it and shown with the k unit string; smaller
	 * values are shown unchanged with the b unit string.
	 */
	private static final double KB_SIZE = 1024.0;
	/**
	 * Filled by loadUpdateInfo from the nested "extra.bundle"; if that bundle is absent, the
	 * defaults of a fresh UpdateUiInfo drive the sizes, URLs and mode instead.
	 */
	UpdateUiInfo updateInfo = new UpdateUiInfo();
	private TextView versionView;
	private TextView patchSizeView;
	private TextView appSizeView;
	private TextView downloadButton;
	private TextView cancelButton;
	
	private RelativeLayout infoLayout;
	private RelativeLayout progressLayout;
	
	/**
	 * Formatted once in loadUpdateInfo; totalSizeText is the second figure of every progress label
	 * and is replaced with the app size when a failed patch falls back to a full download.
	 */
	private String patchSizeText;
	private String appSizeText;
	String totalSizeText;
	
	ProgressBar progressBar;
	TextView progressLabel;
	private TextView statusText;
	
	private ImageView backButton;
	
	/** 是否强制更新，1为强制更新 */
	private boolean isMandatory;
	
	/**
	 * True when the whole package must be downloaded, false when the patch at the patch URL is
	 * used; decided in loadUpdateInfo and read by initView and the hash-error handling.
	 */
	boolean fullUpdate;
	/**
	 * Set true by each progress message and false on completion, so the back key opens the stop
	 * dialog only while progress messages are arriving.
	 */
	boolean isDownloading = false;
	/**
	 * Set by onPause and onStop and cleared by onResume; while it is set, onConfigurationChanged
	 * does not rebuild the layout.
	 */
	private boolean isInBackground = false;
	/**
	 * Byte count used to turn a percentage into a downloaded size, so it must match the package
	 * actually being fetched.
	 */
	long packageSize;
	/**
	 * When true, leaving the screen never calls notifyUpdateCancelable, so the callback hears
	 * nothing.
	 */
	boolean fromSetting;
	DownloadService downloadService;
	
	/**
	 * Static, so it is shared by every instance and must be registered through setNdCommCallback
	 * before the prompt can report a dismissal.
	 */
	static UpdateToSdkCallback callback;
	
	/**
	 * For example, 2048 gives "2.0" with the k unit string, while 512 gives "512.0" with the b
	 * unit string, because of the "0.0" pattern.
	 */
	private String formatSize(float size) {
		String kor = dynamicContext.getResources().getString(R.string.realcomm_real_update_zh_size_k);
		String bor = dynamicContext.getResources().getString(R.string.realcomm_real_update_zh_size_b);
		DecimalFormat fnum = new DecimalFormat("0.0");
		
		if (size >= KB_SIZE) {
			return fnum.format(size / KB_SIZE) + " " + kor;
		}
		return fnum.format(size) + " " + bor;
	}
	
	/**
	 * Must run before initView, because isMandatory, fullUpdate and the three size texts it sets
	 * are what initView displays.
	 */
	private void loadUpdateInfo(Bundle arg) {
		Bundle bundle = arg.getBundle("extra.bundle");
		if (bundle != null) {
			updateInfo.setMandatoryUpdate(bundle.getInt("mandatoryUpdate"));
			updateInfo.setFromSetting(bundle.getBoolean("isFromSetting"));
			updateInfo.setPatchURL(bundle.getString("patchURL"));
			updateInfo.setUrl(bundle.getString("url"));
			updateInfo.setPatchSize(bundle.getLong("patchSize"));
			updateInfo.setAppSize(bundle.getLong("appSize"));
			updateInfo.setVerCode(bundle.getString("verCode"));
		}
		Logger.d(TAG, "mUpdateInfo:" + updateInfo.toString());
		
		// Only the value 1 counts as mandatory; any other value, including a missing one read as
		// 0, makes the update optional.
		isMandatory = (updateInfo.getMandatoryUpdate() == 1);
		
		// The backup has to be written first, because isOriginalApkHashValid checks the copy at
		// this same path.
		boolean isSuccess = backupApplication(PlatformTools.getPackageName(that), DownloadService.oldCopyPath);
		Logger.d(TAG, "isSuccess = " + isSuccess);
		
		// Patch mode needs all three conditions: a successful backup, a non-empty patch URL and a
		// matching base hash; any failure falls back to the full package.
		if (isSuccess && !StringUtil.isEmpty(updateInfo.getPatchURL()) && isOriginalApkHashValid()) {
			fullUpdate = false;
		} else {
			fullUpdate = true;
		}
		
		// For example, with an app size of 20480 and a patch size of 2048 in patch mode,
		// packageSize is 2048 and totalSizeText is "2.0" with the k unit.
		packageSize = fullUpdate ? updateInfo.getAppSize() : updateInfo.getPatchSize();
		totalSizeText = formatSize(packageSize);
		patchSizeText = formatSize(updateInfo.getPatchSize());
		appSizeText = formatSize(updateInfo.getAppSize());
		fromSetting = updateInfo.isFromSetting();
		
		Logger.d(TAG, "mPackageSize:" + packageSize);
	}
	
	/**
	 * 告知sdk，是否已经提示更新结束，可以进行下一步
	 * 
	 */
	private void notifyUpdateCancelable(boolean isCancel) {
		// In mandatory mode isCancel is ignored and only mandatoryUpdateCanCel is called;
		// otherwise the flag is passed on to tipsUpdateCanCel.
		if (isMandatory) {
			Logger.d(TAG, "init  initSuccess force update");
			if (callback != null) {
				callback.mandatoryUpdateCanCel();
			}
		} else {
			Logger.d(TAG, "init  initSuccess not force update");
			if (callback != null) {
				callback.tipsUpdateCanCel(isCancel);
			}
		}
	}
	
	/**
	 * 备份原始Apk文件
	 * 
	 * @param packageName 应用包名
	 * @param destPath 备份文件路径
	 * @return 是否备份成功
	 */
	private boolean backupApplication(String packageName, String destPath) {

		// Returns false, without touching the file system, when either argument is null or empty.
		if (packageName == null || packageName.length() == 0 || destPath == null || destPath.length() == 0) {
			return false;
		}

		File file = null;
		try {
			// Locates the installed APK through the package manager's sourceDir; an unknown
			// package name ends the backup with false.
			file = new File(that.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "backupApplication error = " + e.getMessage());
			return false;
		}
		if (!file.exists()) {
			return false;
		}
		String sourceDir = file.getPath();
		Logger.d("DownLoadService", sourceDir);
		
		FileInputStream fis =  null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(sourceDir);
		} catch (FileNotFoundException e) {
			Logger.e(TAG, "backupApplication error = " + e.getMessage());
			return false;
		}
		
		// 创建要拷贝到的文件所在目录
		int lastSeparator = destPath.lastIndexOf('/');
		// Creates the parent folders of destPath when the path contains a '/', so the output
		// stream can be opened; the mkdirs result is only logged.
		if (lastSeparator != -1) {
			File dirs = new File(destPath.substring(0, lastSeparator));
			Logger.d(TAG, "dirs.mkdirs = " + dirs.mkdirs());
		}

		// Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
		byte[] tmp = new byte[1024];
		int len;
		try {
			fos = new FileOutputStream(destPath);
			while ((len = fis.read(tmp, 0, tmp.length)) != -1) {
				fos.write(tmp, 0, len);
			}
		} catch (IOException e) {
			Logger.e(TAG, "backupApplication error = " + e.getMessage());
			return false;
		} finally {
			// Both streams are closed whether the copy finished or threw, and any IOException
			// makes the method return false.
			FileUtils.closeStream(fos);
			FileUtils.closeStream(fis);
		}

		return true;
	}
	
	/**
	 * 获取字符串中连续数字部分的起始位置和结束位置，并存入数组中
	 * 
	 * @param str 需要处理的字符串
	 * @return 起始位置和结束位置，数组长度为2
	 */
	private static int[] findDigitRange(String str) {
		
		str = str.trim();
		
		boolean flag = true;
		int indexStart = 0;
		int indexEnd = 0;
		
		if (str !=null && !"".equals(str)) {
			// The first digit sets the start once, and every later digit moves the end, so the
			// range covers the first through the last digit. For example, "Ver 2.3.1" gives {4,
			// 8}, which includes the dots.
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9' && flag) {
					indexStart = i;
					flag = false;
				}
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					indexEnd = i;
				}
			}
		}
		
		// With no digits, the result stays {0, 0}, so the caller's span covers just the first
		// character.
		return new int[]{indexStart, indexEnd};
	}
	
	private void initListener() {
		
		Logger.d(TAG, "initListener start");
		
		// The back image and the cancel button behave the same: close the screen, then notify the
		// callback unless the prompt came from settings.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				that.finish();
				if (!fromSetting) {
					notifyUpdateCancelable(true);
				}
			}
		});
		
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress panel is shown before the download starts, so the first handler
				// message finds the progress views visible.
				showDownloadProgress();
				startUpdate(fullUpdate);
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				that.finish();
				if (!fromSetting) {
					notifyUpdateCancelable(true);
				}
			}
		});

		Logger.d(TAG, "initListener end");
	}
	
	/**
	 * Runs the download messages that DownloadService sends through this handler, and works on the
	 * fields that both the user actions and onConfigurationChanged also change.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000: { // 文件下载成功
				isDownloading = false;
				progressBar.setProgress(100);
				progressLabel.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_progress_label, totalSizeText, totalSizeText));
				break;
			}
			case 10001: { // 文件下载中
				isDownloading = true;
				int process = (Integer) msg.obj;
				// For example, with packageSize 2048 and process 50, the loaded size is 1024.0,
				// shown as "1.0" with the k unit.
				String loadSize = formatSize((float)(packageSize * process / 100.0));
				
				Logger.d(TAG, "download Porcess: " + process);
				Logger.d(TAG, "download size: " + loadSize);
				
				progressBar.setProgress(process);
				progressLabel.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_progress_label, loadSize, totalSizeText));
				break;
			}
			case 10002: { // 增量更新完成，文件校验失败
				// A patch hash error is acted on only in patch mode, so during a full download
				// this message only ends the switch.
				if (!fullUpdate) {
					showUpdateErrorTipDialog(true);
					Logger.d(TAG, "DOWNLOAD_SUCCESS_HASH_ERROR");
				}
				break;
			}
			case 10003: { // 应用升级完成，文件校验失败
				showUpdateErrorTipDialog(false);
				Logger.d(TAG, "DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR");
				break;
			}
			case 10004: { // 更新失败
				if (callback != null) {
					// A failed update always goes through mandatoryUpdateCanCel, whatever the
					// mandatory flag, before the screen closes.
					callback.mandatoryUpdateCanCel();
				}
				that.finish();
				break;
			}
			default:
				break;
			}
		}
	};
	
	final void startUpdate(boolean isFullUpdate) {
		// The size for the chosen mode is cast to int and multiplied by 1024 before being handed
		// to DownloadService.
		int loadSize = isFullUpdate ? (int)updateInfo.getAppSize() * 1024 : (int)updateInfo.getPatchSize() * 1024;
		Logger.d(TAG, "startUpdate size = " + loadSize);
		// A new service is created on every call and replaces the field, which the stop dialog and
		// onConfigurationChanged read.
		downloadService = new DownloadService(updateInfo.getUrl(), updateInfo.getPatchURL(), loadSize, that, handler, isFullUpdate);
		downloadService.startDownload();
	}
	
	final void showDownloadProgress() {
		// 切换UI显示
		String unit = dynamicContext.getResources().getString(R.string.realcomm_real_update_zh_size_b);
		statusText.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_title_downloading));
		infoLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		progressLabel.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_progress_label, "0.0 " + unit, totalSizeText));
		progressBar.setProgress(0);
	}
	
	/**
	 * 戳泡下载失败Dialog
	 * 
	 * @param isPatchUpdateFail 是否为增量更新校验失败
	 */
	@SuppressLint("InflateParams")
	final void showUpdateErrorTipDialog(final boolean isPatchUpdateFail) {

		// The dialog style is looked up by name at runtime in the dynamic package's resources.
		final Dialog dialog = new Dialog(that, dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The layout is picked from the orientation recorded in mOrientation, which
		// onConfigurationChanged keeps current.
		if (this.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialog.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_land_tip_dialog, null));
		} else if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialog.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_tip_dialog, null));
		}
		
		Logger.d(TAG, "showUpdateErrorTipDialog isPatchUpdateFail = " + isPatchUpdateFail + ",mOrientation = " + this.mOrientation);

		Button downloadAppButton = (Button) dialog.findViewById(R.id.realcomm_btn_tip_consider);
		TextView tipText = (TextView) dialog.findViewById(R.id.realcomm_update_tip_tip);
		TextView messageText = (TextView) dialog.findViewById(R.id.realcomm_update_tip_message);
		
		// Falls back to a full download: packageSize and totalSizeText are switched to the app
		// size first, so progress is computed against the larger file.
		downloadAppButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				packageSize = updateInfo.getAppSize();
				totalSizeText = formatSize(updateInfo.getAppSize());
				showDownloadProgress();
				startUpdate(true);
			}
		});

		Button downloadPatchAgainButton = (Button) dialog.findViewById(R.id.realcomm_btn_tip_redo);
		downloadPatchAgainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a patch failure, this button also restarts as a full download; after a
				// full-package failure it only closes the dialog.
				if (isPatchUpdateFail) {// 直接下载安装包
					dialog.dismiss();
					packageSize = updateInfo.getAppSize();
					totalSizeText = formatSize(updateInfo.getAppSize());
					showDownloadProgress();
					startUpdate(true);
				} else {
					dialog.dismiss();
				}
			}
		});
		
		// In the patch case, the message is bolded from the first "(" through the first ")" of the
		// formatted text.
		if (isPatchUpdateFail) {
			tipText.setVisibility(View.VISIBLE);
			downloadAppButton.setVisibility(View.VISIBLE);
			
			String patchSize = dynamicContext.getString(R.string.realcomm_real_update_zh_retry_vd_patch_tip, appSizeText);
			SpannableString patchStyle = new SpannableString(patchSize);
			int indexStart = patchSize.indexOf("(");
			int indexEnd = patchSize.indexOf(")");
			Logger.d(TAG, "indexStart = " + indexStart + ",indexEnd = " + indexEnd);
			patchStyle.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageText.setText(patchStyle);

		} else {
			tipText.setVisibility(View.GONE);
			// After a full-package failure, the dialog offers only this button, relabelled as
			// cancel, plus the retry message.
			downloadPatchAgainButton.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_tip_cancel));
			downloadAppButton.setVisibility(View.GONE);
			messageText.setText(dynamicContext.getString(R.string.realcomm_real_update_zh_retry_vd_tip));
		}
		dialog.show();
	}
	
	private void initView() {

		statusText = (TextView) findViewById(R.id.realcomm_update_status_text);
		backButton = (ImageView) findViewById(R.id.realcomm_update_back_bt);
		versionView = (TextView) findViewById(R.id.realcomm_update_verson);
		appSizeView = (TextView) findViewById(R.id.realcomm_update_app_size);
		patchSizeView = (TextView) findViewById(R.id.realcomm_update_package_size);

		infoLayout = (RelativeLayout) findViewById(R.id.realcomm_version_info_layout);
		progressLayout = (RelativeLayout) findViewById(R.id.realcomm_version_progress_layout);
		
		downloadButton = (TextView) findViewById(R.id.realcomm_update_downlaod_btn);
		cancelButton = (TextView) findViewById(R.id.realcomm_update_cancel_btn);
		
		progressBar = (ProgressBar) findViewById(R.id.realcomm_update_version_pb);
		progressLabel = (TextView) findViewById(R.id.realcomm_update_s_label);

		progressLayout.setVisibility(View.GONE);
		
		// In mandatory mode, the cancel button is relabelled as exit; its click handling is the
		// same as in optional mode.
		if (isMandatory) {
			cancelButton.setText(dynamicContext.getResources().getString(R.string.realcomm_real_update_zh_btn_exit));
		}
		
		if (fullUpdate) {
			appSizeView.setText(appSizeText);
			patchSizeView.setVisibility(View.GONE);
		} else {
			patchSizeView.setVisibility(View.VISIBLE);
			patchSizeView.setText(patchSizeText);
			// In patch mode, the full app size is still shown, but struck through and in italics,
			// next to the patch size.
			appSizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			SpannableString ss = new SpannableString(appSizeText);
			ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, appSizeText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			appSizeView.setText(ss);
			appSizeView.setTextSize(16);
			appSizeView.setTextColor(dynamicContext.getResources().getColor(R.color.real_update_app_size_text_color));
			Logger.d(TAG, "patch update");
		}
		
		String version = dynamicContext.getResources().getString(R.string.realcomm_real_update_zh_version, updateInfo.getVerCode());
		SpannableString verStyle = new SpannableString(version);
		// The digit range of the formatted version string is bolded and coloured. findDigitRange
		// measures the trimmed string, so this holds when the resource text has no leading spaces.
		int[] digitRange = findDigitRange(version);
		int indexStart = digitRange[0];
		int indexEnd = digitRange[1];
		Logger.d(TAG, "indexStart = " + indexStart + ",indexEnd = " + indexEnd);
		
		verStyle.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		verStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#56C9ce")), indexStart, indexEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		versionView.setText(verStyle);
	}
	
	@SuppressLint("InflateParams")
	private void showStopUpdateDialog() {
		
		final Dialog dialog = new Dialog(that, dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (this.mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialog.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_stop_land_tip_dialog, null));
		} else if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialog.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_stop_tip_dialog, null));
		}
		
		Logger.d(TAG, "showStopUpdateDialog mOrientation = " + this.mOrientation);
		
		// The first button only closes the dialog, so the download keeps running.
		Button downloadAppButton = (Button) dialog.findViewById(1862795369);
		downloadAppButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button downloadPatchAgainButton = (Button) dialog.findViewById(1862795370);
		downloadPatchAgainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Stops the running service and closes the screen without notifying the callback.
				downloadService.stopDownload();
				that.finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * False when no backup file exists; otherwise the result is whatever the native base-hash
	 * check returns for that copy.
	 */
	private boolean isOriginalApkHashValid() {
		boolean result = false;
		File file = new File(DownloadService.oldCopyPath);
		if (file.exists()) {
			if (JniUtilsWrapper.isSameBaseHash(DownloadService.oldCopyPath)) {
				result = true;
				Logger.d(TAG, "isOrignalAPKHash = " + result);
			} else {
				Logger.d(TAG, "isOrignalAPKHash = " + result);
			}
		}
		return result;
	}
	
	/**
	 * Stores the callback in the static field, which the notifications and the update-failure
	 * message read.
	 */
	public static void setNdCommCallback(UpdateToSdkCallback callback) {
		UpdateActivity.callback = callback;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Returns true unless a NullPointerException is caught, so every key event is consumed
		// here rather than passed to the superclass.
		boolean dispatchResult = true;
		try {
			Logger.d(TAG, "dispatchKeyEvent isBackResponse = " + isDownloading);
			int keyCode = event.getKeyCode();
			int action = event.getAction();
			// Acts only on the first press of back. While downloading it asks for confirmation;
			// otherwise it notifies the callback, unless the prompt came from settings, and
			// finishes.
			if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (isDownloading) {
					showStopUpdateDialog();
				} else {
					if (!fromSetting) {
						notifyUpdateCancelable(true);
					}
					that.finish();
				}
			}
		} catch (NullPointerException e) {
			dispatchResult = false;
		}
		return dispatchResult;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      
		Logger.d(TAG, "newConfig orientation = " + newConfig.orientation);
		Logger.d(TAG, "mOrientation = " + this.mOrientation);
		
        // Rebuilds only when the screen is in the foreground and the orientation really changed;
        // the bar value and label text are saved before the new layout replaces the views.
        if (!isInBackground && this.mOrientation != newConfig.orientation) {
            int progress = progressBar.getProgress();
            CharSequence label = progressLabel.getText();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            	super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_land_layout, null));
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            	super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_layout, null));
            }
            // 重新设置控件
            initView();
            initListener();
            // A non-null service means a download was started, so the progress panel is shown
            // again, because initView hides it, and the saved values are put back.
            if (downloadService != null) {
                showDownloadProgress();
                progressBar.setProgress(progress);
                progressLabel.setText(label);
            }

            // 记录系统配置
            this.mOrientation = newConfig.orientation;
        }
    }
	
	@Override
	public void onCreate(Bundle arg0) {
		
		// The superclass onCreate runs, and the update info is read, only when a bundle is
		// supplied; a null bundle still gets a layout, views and listeners.
		if (arg0 != null) {
			super.onCreate(arg0);
		}
		
		// 根据系统配置设置屏幕方向
		if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_land_layout, null));
		} else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.real_update_layout, null));
		}
		
		if (arg0 != null) {
			loadUpdateInfo(arg0);
		}
		// initView and initListener must follow setContentView, because they look up views in the
		// layout just set.
		initView();
		initListener();
		
		DataReportUtils.submitScreen("update");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as in the background so that orientation changes are ignored until
		// onResume.
		isInBackground = true;
		Logger.d(TAG, "onPause isBack = " + isInBackground);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the background flag, so orientation changes are handled again.
		isInBackground = false;
		Logger.d(TAG, "onResume isBack = " + isInBackground);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sets the background flag again, matching onPause.
		isInBackground = true;
		Logger.d(TAG, "onStop isBack = " + isInBackground);
	}
	
	@Override
	public void setDynamicContext(Context dynamicContext) {
		Logger.d(TAG, "setDynamicContext");
		// Resources, strings and layouts in this class are all loaded through this context.
		this.dynamicContext = dynamicContext;
	}

	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		// Both mProxyActivity and that point to the host activity, which finishes the screen,
		// creates dialogs and resolves the package name.
		this.mProxyActivity = proxyActivity;
		this.that = this.mProxyActivity;
		this.mDexPath = dexPath;
	}
}
