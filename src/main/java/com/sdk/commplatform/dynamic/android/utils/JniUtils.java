/*
 * Copies two native libraries out of the SDK package into the app's private storage and loads them
 * once, when the class is first initialized. The package entries are unzipped into a temporary
 * folder, copied into a lib subfolder of the app's private lib directory, and the temporary copy
 * is deleted. Static native methods call into the loaded library. Instance callbacks forward
 * results to the Commplatform singleton. isJniInitSuccess reports whether the game SDK library
 * loaded, and every native call needs that load to have happened.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

public class JniUtils {
    private static final String logTag = "JniUtils";
    
    /**
     * Set to true only after System.load of libgamesdk-jni.so returns. Whether libnability.so
     * loads never affects it.
     */
    private static boolean jniLoaded = false;

    static {
        Logger.d(logTag, "loadJniSo");
        // 加载game sdk动态库
        // A failure (no context yet, no SDK package) leaves jniLoaded false and the class usable,
        // so the instance callbacks still reach Commplatform.
        try {
            // The returned path is the archive the .so entries are extracted from. A Throwable
            // here is only logged, so class initialization still finishes.
            loadNativeLibraries(SdkUtils.getSDKFilePath());
        } catch (Throwable e) {
            Logger.e(logTag, "loadJniSo failed : e = " + e);
        }
    }

    private static void loadNativeLibraries(String pluginPathSdk) {
        // Reset first so that an exception partway through leaves the flag false.
        jniLoaded = false;
        String jniPathFile;
        File appSoFolder;

        // SD卡不可用时只记录日志，继续加载
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // This is only logged and loading continues, because every path used below is in the
            // app's private storage.
            Logger.e(logTag, "loadJniSo | SD Card is unavailable.");
        }
        // A null context makes the getDir call below throw, and that is caught by the static
        // block, so jniLoaded stays false.
        Context mContext = Commplatform.getmContext();
        String strSoTempDir = DataPathUtil.getsoDir(mContext) + "/gamesdk";

        // 临时so目录
        File file2 = new File(strSoTempDir);
        // A failed mkdirs is only logged. The extraction below then has no folder to write into.
        if (!file2.exists() && !file2.isDirectory()) {

            boolean ret = file2.mkdirs();
            Logger.i(logTag, "file2.mkdir():" + ret);
        }

        // 临时so文件存放路径
        String jniSoPath1 = strSoTempDir + "/" + "libgamesdk-jni.so";
        String nabilitySoPath = strSoTempDir + "/" + "libnability.so";

        // Each named entry is extracted from the archive at pluginPathSdk into the temporary
        // folder, to be copied and deleted below.
        Logger.i(logTag, "zipSoFileFromApk");
        // 释放资源文件，资源文件在包中zip文件，这里zip和jar、apk格式一致，所以可以像操作zip文件一样操作.so文件
        FileUtils.zipSoFileFromApk("libgamesdk-jni.so", jniSoPath1,
                pluginPathSdk);
        FileUtils.zipSoFileFromApk("libnability.so", nabilitySoPath,
                pluginPathSdk);

        // getDir creates the directory when it is missing. The libraries go into a further lib
        // subfolder inside it.
        appSoFolder = mContext.getDir("lib", Context.MODE_PRIVATE);
        String soLibPath = appSoFolder.getAbsolutePath() + File.separator
                + "lib";

        // 类 com.huawei.edata.api.IStatLogic 能否加载决定是否需要加载 libnability.so
        boolean hasSdkVersion = true;
        // If the probed class resolves, libnability.so is neither copied nor loaded, and its
        // extracted copy stays in the temporary folder.
        try {
            Class.forName("com.huawei.edata.api.IStatLogic");
        } catch (ClassNotFoundException e) {
            hasSdkVersion = false;
            Logger.e(logTag, "Class.forName(com.sdk.game.shell.ShellProxyActivity) fail");
        }
        
        if (hasSdkVersion) {
            Logger.d(logTag, "nability not to load");
        } else {
            Logger.d(logTag, "nability to load");

            File nabilitySoFolder = new File(soLibPath, "libnability.so");
            String nabilitySoPathFile = nabilitySoFolder.getAbsolutePath();
            Logger.d(logTag, "nabilityPath = " + nabilitySoPathFile);

            File soNabilityTempFile = new File(nabilitySoPath);
            // Copy first, then delete the temporary file, so only the lib-folder copy remains.
            FileUtils.copyFile(soNabilityTempFile, nabilitySoFolder);
            if (soNabilityTempFile.exists()) {
                boolean result = soNabilityTempFile.delete();
                Logger.d(logTag, "soTempFile delete, result:" + result);
            }

            File nabilityPathFile = new File(nabilitySoPathFile);
            // The library is loaded only if the copy produced the file. An UnsatisfiedLinkError is
            // caught so that the game SDK library is still attempted.
            if (nabilityPathFile.exists()) {
                Logger.d(logTag, "nabilityPathFile exists , start to load so");
                try {
                    System.load(nabilitySoPathFile);
                } catch (java.lang.UnsatisfiedLinkError e) {
                    Logger.e(logTag, "load so failed : e = " + e.getMessage());
                }
            } else {
                Logger.d(logTag, "jniPathFile not exists");
            }
        }

        // The same copy, delete and load sequence as above, but this result decides jniLoaded.
        File jniSoFolder = new File(soLibPath, "libgamesdk-jni.so");
        jniPathFile = jniSoFolder.getAbsolutePath();
        Logger.d(logTag, "jniPath = " + jniPathFile);

        File soTempFile = new File(jniSoPath1);
        FileUtils.copyFile(soTempFile, jniSoFolder);
        if (soTempFile.exists()) {
            boolean result = soTempFile.delete();
            Logger.d(logTag, "soTempFile delete, result = " + result);
        }

        File jniPathFile1 = new File(jniPathFile);
        if (jniPathFile1.exists()) {
            Logger.d(logTag, "jniPathFile exists , start to load so");
            try {
                System.load(jniPathFile);
                jniLoaded = true;
            } catch (java.lang.UnsatisfiedLinkError e) {
                Logger.e(logTag, "load so failed : e = " + e.getMessage());
            }
        } else {
            Logger.d(logTag, "jniPathFile not exists");
        }
    }

    /**
     * Callers can check this before using the native methods, since those fail while the library
     * is not loaded.
     */
    public static boolean isJniInitSuccess() {
        return jniLoaded;
    }

    /**
     * Each native method throws UnsatisfiedLinkError if it is called before the library has
     * loaded.
     */
    public static native String getSdkSecurity(String mServicesBaseUrl,
                                               String appKey, String deviceId);

    public static native String loadConfig(String sdkFileName, String key);

    public static native String loadChannelConfig(String key);

    public static native int init(Context context, String onlineUrl,
                                  String testUrl, String appKey, String channelId, String mobchanid,
                                  String zappKey, String satekey);

    public static native int initSimple(String onlineUrl, String assetName,
                                        String appKey, String channelId, String mobchanid, String zappKey,
                                        String satekey);

    public static native String getIdentify(Context context, String pkgChannel,
                                            String signature);

    public static native String getAuthToken(String sessionId);

    public static native int refreshAuthToken();

    /**
     * jni 回调函数
     */
    public void jniCallInit() {
        // This is an instance method, so a caller needs a JniUtils object to invoke it. It passes
        // control straight to the Commplatform singleton.
        Commplatform.getInstance().Init();

    }

    /**
     * jni 回调函数
     */
    public void jniInitCallback() {
        Commplatform.getInstance().jniInitCallback();
    }

    /**
     * The success and failure callbacks log a line and then pass type, flag and error unchanged to
     * the matching Commplatform method.
     */
    public void initCallbackSuccess(String type, int flag) {
        Logger.i(logTag, "Jni initCallack Success");
        Commplatform.getInstance().initCallbackSuccess(type, flag);
    }

    public void initCallbackFailure(String type, int flag, String error) {
        Logger.i(logTag, "Jni initCallack Failure");
        Commplatform.getInstance().initCallbackFailure(type, flag, error);
    }

    /**
     * If native code calls these methods, JNI looks them up by exact name and signature, so
     * renaming one breaks that lookup.
     */
    public void initSimpleCallabckSuccess(String type, int flag) {
        Logger.i(logTag, "Jni initSimpleCallabckSuccess");
        Commplatform.getInstance().initSimpleCallbackSuccess(type, flag);
    }
    
    public void initSimpleCallbackFailure(String type, int flag, String error) {
        Logger.i(logTag, "Jni initSimpleCallbackFailure");
        Commplatform.getInstance().initSimpleCallbackFailure(type, flag, error);
    }

    public static native boolean isSameBaseHash(String baseVersion);

    public static native boolean isSameHash(String baseVersion);

    public static native boolean isSameSdkHash(String baseVersion);
    
    public static native boolean isSameHashBefore(String baseVersion);
}
