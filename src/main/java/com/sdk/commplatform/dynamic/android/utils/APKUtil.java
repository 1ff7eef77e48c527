/*
 * Reads a block of command records stored at the end of an installed APK file and turns it into
 * CommandInfo objects. readAPKInfo finds the app's own APK through PackageManager. readApk reads a
 * little-endian length from the file's last two bytes. readCommands and readParams then walk the
 * block recursively, all sharing the one RandomAccessFile that readApk opens and closes.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class APKUtil {

	private static final String TAG = "APKUtil";

	private static short bytesToShort(byte[] b) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(1);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(b[0]);
		byteBuffer.put(b[0]);
		return byteBuffer.getShort(0);
	}

	/**
	 * 数组转换成短整型
	 */
	private static short bytesToShortAt(byte[] b, int index) {
		// Bytes go in low then high into a little-endian buffer, so {0x0A, 0x00} gives 10; index +
		// 1 must lie inside the array.
		ByteBuffer byteBuffer = ByteBuffer.allocate(2);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(b[index]);
		byteBuffer.put(b[index + 1]);
		return byteBuffer.getShort(0);
	}

	/**
	 * Reads length-prefixed UTF-8 strings, each one signed length byte followed by that many
	 * bytes, until the next one would start at or past endIndex. For bytes 03 61 62 63 at offset
	 * 100 it adds "abc" and moves on to offset 104. A length byte of 0x80 or above reads as
	 * negative and ends reading.
	 */
	private static void readParams(long startIndex, RandomAccessFile randomAccessFile, long endIndex,
			List<String> params) throws IOException {

		Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
		randomAccessFile.seek(startIndex);
		byte[] buffer = new byte[1];
		randomAccessFile.readFully(buffer);
		byte paramValueLength = buffer[0];
		Logger.d(TAG, "paramValueLength = " + paramValueLength);
		if (paramValueLength >= 0) {
			long valueStartIndex = startIndex + 1;
			randomAccessFile.seek(valueStartIndex);
			byte[] paramValueBuffer = new byte[paramValueLength];
			randomAccessFile.readFully(paramValueBuffer);
			String paramName = new String(paramValueBuffer, "utf-8");
			Logger.d(TAG, "paramValue = " + paramName);
			params.add(paramName);

			long newStartIndex = valueStartIndex + paramValueLength;

			Logger.d(TAG, "startIndex = " + newStartIndex + ", endIndex = " + endIndex);
			if (newStartIndex < endIndex) {
				readParams(newStartIndex, randomAccessFile, endIndex, params);
			}
		}

	}

	/**
	 * Parses one record at startIndex: an id byte, a signed length byte, then that many bytes of
	 * params. It adds the record to commandInfos and recurses on the following record. A negative
	 * length byte stops parsing and drops that record.
	 */
	private static void readCommands(List<CommandInfo> commandInfos, final RandomAccessFile randomAccessFile,
			long startIndex, long endIndex) throws IOException {
		Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
		CommandInfo info = new CommandInfo();
		randomAccessFile.seek(startIndex);
		byte[] buffer = new byte[1];
		randomAccessFile.readFully(buffer);
		byte name = buffer[0];
		Logger.d(TAG, "name = " + name);
		info.setNameID(name);

		startIndex += 1;
		randomAccessFile.seek(startIndex);
		buffer = new byte[1];
		randomAccessFile.readFully(buffer);
		byte commandValueLength = buffer[0];// 当前指令的内容长度
		Logger.d(TAG, "commandValueLength = " + commandValueLength);
		if (commandValueLength >= 0) {
			startIndex = startIndex + 1;

			List<String> params = new ArrayList<String>();
			// A zero length still yields a command, with an empty param list.
			if (commandValueLength > 0) {
				readParams(startIndex, randomAccessFile, startIndex + commandValueLength, params);
			}

			Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
			info.setParams(params);
			commandInfos.add(info);
			if (startIndex == -1) {
				return;
			}

			if (startIndex >= endIndex) {
				return;
			}

			// startIndex points just past the length byte here, so adding commandValueLength lands
			// on the next record's id byte.
			readCommands(commandInfos, randomAccessFile, (long) (startIndex + commandValueLength), endIndex);
		}

	}

	/**
	 * Returns a File for ApplicationInfo.sourceDir, or null when the package is not installed;
	 * whether the file exists is only logged.
	 */
	public static File getApkFile(Context context, String packageName) {
		File apkFile = null;
		try {
			String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
			Logger.d(TAG, "sourceDir = " + sourceDir);
			File file = new File(sourceDir);
			apkFile = file;
			Logger.d(TAG, "file.exists = " + file.exists());
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "get app file exception:" + e.getMessage());
		}
		return apkFile;
	}

	/**
	 * 将每个字节的十进制文本按十六进制解析，例如 66 得到 0x66
	 * 
	 * @param array
	 * @return
	 */
	public static byte[] hexArrayToDecimalArray(byte[] array) {
		byte[] desArray = new byte[array.length];
		for (int i = 0; i < array.length; i++) {
			// A byte of 10 gives the text "10", read as hex 0x10 = 16; negative bytes keep their
			// sign.
			desArray[i] = Integer.valueOf(String.valueOf(array[i]), 16).byteValue();
		}
		return desArray;
	}

	public static int hexByte2DecimalInt(byte[] b) {
		// Decodes with the platform default charset and parses decimal text; anything else throws
		// NumberFormatException.
		return Integer.valueOf(new String(b));
	}

	public static List<CommandInfo> readAPKInfo(Context context) {
		Logger.d(TAG, "readAPKInfo");
		return readApk(getApkFile(context, context.getPackageName()));
	}

	/**
	 * I/O errors are logged, and the commands parsed so far are returned, possibly none.
	 */
	public static List<CommandInfo> readApk(File apkFile) {
		List<CommandInfo> commandInfos = new ArrayList<CommandInfo>();
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(apkFile, "r");
			final long totalLenth = randomAccessFile.length();
			Logger.d(TAG, "readApk | totalLenth = " + totalLenth);
			byte[] buffer = new byte[2];
			final long contentBlockIndex = totalLenth - 2;
			randomAccessFile.seek(contentBlockIndex);
			randomAccessFile.readFully(buffer);
			// For a 1000-byte file ending in 0A 00, contentLength is 10 and the block spans
			// offsets 988 to 997, just before the length bytes at 998.
			short contentLength = bytesToShortAt(buffer, 0);
			Logger.d(TAG, "readApk | contentLength = " + contentLength);
			// Lengths of 0x8000 and above read as negative and are treated as no block.
			if (contentLength <= 0) {
				return commandInfos;
			}
			final long startIndex = contentBlockIndex - contentLength;
			Logger.d(TAG, "readApk | startIndex = " + startIndex);
			readCommands(commandInfos, randomAccessFile, startIndex, contentBlockIndex);

		} catch (FileNotFoundException e) {
			Logger.e(TAG, "readApk has exception:" + e.getMessage());
		} catch (IOException e) {
			Logger.e(TAG, "readApk has exception:" + e.getMessage());
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Logger.e(TAG, "readApk close exception:" + e.getMessage());
				}
			}
		}
		return commandInfos;
	}
}
