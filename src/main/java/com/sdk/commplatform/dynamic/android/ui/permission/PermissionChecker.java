/*
 * Runtime permission helper: a request code picks a fixed group of permissions, and the host
 * activity is asked for them only on API 23 or newer and only if at least one is still denied. The
 * result arguments from the platform permission callback are then reduced to one granted or denied
 * value for a listener. checkPersmission starts the flow, and onRequestPermissionsResult ends it
 * with the same request code.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 权限检查器
 * 
 */
public final class PermissionChecker {

	private static final String logTag = "PermissionChecker";

	/**
	 * These codes also select the permission group: 12 maps to storage read and write plus phone
	 * state, 15 maps to the three SMS permissions.
	 */
	public static final int PERMISSION_REQ_CODE_INIT = 12;
	public static final int PERMISSION_REQ_CODE_PAY = 15;
	private PermissionChecker() {
	}

	/**
	 * Runtime permission checks and requests exist from API level 23; below it the requester does
	 * nothing and returns false.
	 */
	private static final int minSdkVersion = 23;

	public static class Permission {
		/** 读存储卡权限 */
		public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	}

	/**
	 * requestPermissionsIfNeeded: 如果SDK版本小于23，直接返回false；否则在有未授予的权限时发出权限申请
	 * 
	 * @param permissions
	 *            需要申请的权限
	 * @param hostActivity
	 *            宿主Activity
	 * @param requestCode
	 *            请求码
	 * @return TRUE:发出了权限申请，FALSE:没有发出申请
	 */
	private static boolean requestPermissionsIfNeeded(final String permissions[], final Activity hostActivity,
			final int requestCode) {
		if (Build.VERSION.SDK_INT >= minSdkVersion) {
			// An unknown request code gets a null array from getPermissionArray and ends here with
			// false.
			if (permissions == null || permissions.length == 0) {
				Logger.d(logTag, "requestCode=" + requestCode + " , no match permission check");
				return false;
			}
			boolean bNeedCheck = false;
			// One denied permission is enough to pass the whole array to requestPermissions;
			// example: storage granted but phone state denied still requests all three.
			for (String permission : permissions) {
				if (PackageManager.PERMISSION_DENIED == hostActivity.checkSelfPermission(permission)) {
					bNeedCheck = true;
					break;
				}
			}
			// 判断是否地方有需要申请权限的操作
			if (bNeedCheck) {
				hostActivity.requestPermissions(permissions, requestCode);
				return true;
			}
		}
		return false;
	}

	/**
	 * 运行时权限检查
	 * 
	 * @param hostActivity
	 *            host
	 * @param requestCode
	 *            请求码
	 * @return 发出请求成功返回true反之返回false
	 */
	public static boolean checkPersmission(final Activity hostActivity, final int requestCode) {
		return requestPermissionsIfNeeded(getPermissionArray(requestCode), hostActivity, requestCode);
	}

	/**
	 * Builds a new array on each call; any code other than 12 or 15 returns null.
	 */
	protected static String[] getPermissionArray(int requestCode) {

		if (PERMISSION_REQ_CODE_PAY == requestCode) {
			String[] permissionSMS = { Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS };
			return permissionSMS;
		}

		// 读sd卡，写sd卡，readphonestatus
		else if (PERMISSION_REQ_CODE_INIT == requestCode) {
			String[] permissionInit = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE };
			return permissionInit;
		}

		return null;
	}

	/**
	 * 请求权限处理结果
	 * 
	 * @param permissionCheckResultListener
	 *            结果处理接口
	 * @param requestCode
	 *            请求码
	 * @param permissions
	 *            权限list
	 * @param grantResults
	 *            请求结果 0、-1
	 */
	public static void onRequestPermissionsResult(final PermissionCheckResult permissionCheckResultListener, final int requestCode,
			final String[] permissions, final int[] grantResults) {
		// No results at all are reported as a denial, -1.
		if (null == grantResults || grantResults.length == 0) {
			permissionCheckResultListener.onPermissionCheckedResult(requestCode, -1);
			return;
		} else {
			// The first denied entry reports -1 and stops; only when every entry is granted does
			// the listener get PERMISSION_GRANTED (0). Example: {0, -1} gives -1.
			for (int result : grantResults) {
				// 0:通过 -1:拒绝
				if (result == PackageManager.PERMISSION_DENIED) {
					permissionCheckResultListener.onPermissionCheckedResult(requestCode, -1);
					return;
				}
			}
			permissionCheckResultListener.onPermissionCheckedResult(requestCode, PackageManager.PERMISSION_GRANTED);
			return;
		}
	}

}
