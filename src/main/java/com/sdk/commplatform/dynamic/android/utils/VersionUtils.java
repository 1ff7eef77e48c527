/*
 * Finds the version of the bundled dynamic SDK. getDynamicVersion copies the raw resource into
 * plugin/cache/[sdkFileName].apk and opens it as a jar. It AES-decrypts the entry
 * res/raw/config.properties and reads SdkVersion from it. The cached copy is then deleted. The
 * result is returned and also kept in the static cacheFileDynamicVersion. getDynamicVersion is the
 * only public entry point, and it runs extraction, reading and deletion in that order.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.content.res.Resources;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class VersionUtils {
    /* 动态库命名前缀 */
    public static final String SDK_FILENAME = "gamesdk";
    private static String TAG = "VersionUtils";
    /* 动态库版本 */
    public static String cacheFileDynamicVersion = "";
    /* 升级包配置文件路径 */
    private static String configPropertiesPath = "res/raw/config.properties";

    /**
     * 初始化动态库插件存储目录
     *
     * @return 插件存储目录
     */
    private static File getPluginBaseDir(Context context) {
        // getDir creates the app_plugin directory itself, so the mkdirs branch normally only logs.
        File dir = context.getDir("plugin", Context.MODE_PRIVATE);

        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            Logger.d(TAG, "getPluginBaseDir, dir.mkdirs:" + ret);
        }
        return dir;
    }

    /**
     * 动态库版本缓存文件路径 plugin/cache/[gamesdk-xxx.apk]
     */
    private static File getCacheFile(Context context, String fileName) {
        // Calling getCacheSdkDir also creates plugin/cache when it is missing.
        File cacheFile = new File(getCacheSdkDir(context), fileName);
        return cacheFile;
    }


    /**
     * 得到动态库的文件名 [sdkFileName].apk
     */
    private static String getApkFileName(String sdkFileName, String apkName) {
        // apkName is ignored. For example, ("gamesdk", anything) gives "gamesdk.apk".
        return sdkFileName + ".apk";
    }

    /**
     * 读取动态库的版本信息，存在config.properties文件中
     */
    private static ArrayList readSdkVersions(String jarFileName) {
        // Returns null when the config entry is missing. It returns an empty list when a caught
        // exception occurs, because every such exception comes before the adds. Otherwise it
        // returns three entries in this order: SdkVersion, SdkStaticVersion, SdkStaticVersionExt.
        JarFile jarFile = null;
        InputStream configStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ArrayList<String> versions = null;
        Properties configProperties = null;
        try {
            byte[] buffer = new byte[1024];
            int readlong = -1;
            Logger.d(TAG, "readConfig filePath = " + jarFileName);

            versions = new ArrayList<String>();
            configProperties = new Properties();

            jarFile = new JarFile(jarFileName);

            ZipEntry jarEntry = jarFile.getEntry(configPropertiesPath);
            if (jarEntry != null) {
                configStream = jarFile.getInputStream(jarEntry);
            }
            //非法性判断
            if (configStream == null) {
                // This early return still passes through the finally block, which closes the jar.
                return null;
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            // A 1024-byte read returns at least one byte until end of stream, so this loop copies
            // the whole entry.
            while ((readlong = configStream.read(buffer)) > 0)
            {
                byteArrayOutputStream.write(buffer, 0, readlong);
            }

            byte[] configByte = byteArrayOutputStream.toByteArray();
            //使用AES加密，decrypt 用于解密
            byte[] decryByte = AES.aes128decrypt2Byte(configByte, AESKEY.getKey2());
            configProperties.load(new ByteArrayInputStream(decryByte));


            String SdkVersion = configProperties
                    .getProperty("SdkVersion");
            Logger.d(TAG, "readConfig SdkVersion = " + SdkVersion);
            // getProperty returns null for a missing key, so the list may hold nulls. Only index 0
            // is used by getDynamicVersion.
            versions.add(SdkVersion);
            String SdkStaticVersion = configProperties
                    .getProperty("SdkStaticVersion");
            Logger.d(TAG, "readConfig SdkStaticVersion = " + SdkStaticVersion);
            versions.add(SdkStaticVersion);
            String SdkStaticVersionExt = configProperties
                    .getProperty("SdkStaticVersionExt");
            Logger.d(TAG, "readConfig SdkStaticVersionExt = " + SdkStaticVersionExt);
            versions.add(SdkStaticVersionExt);
        } catch (InvalidKeyException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (BadPaddingException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (IOException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } finally {

            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "readConfig e = " + e.getMessage());
                }
            }
            FileUtils.closeStream(byteArrayOutputStream);
            FileUtils.closeStream(configStream);
        }
        return versions;
    }

    /**
     * 提取raw下的gamesdk资源，提取的路径为 plugin/cache/[sdkFileName].apk
     * @param context 上下文
     * @param sdkFileName 动态库前缀
     * @param apkName 未使用
     */
    private static void extractRawSdkApk(Context context, String sdkFileName,
                                         String apkName) throws IOException {
        
        InputStream in = null;
        FileOutputStream out = null;
        try {
         
            // The incoming apkName is replaced. The resource opened below is always SDK_FILENAME,
            // even when sdkFileName is a different name.
            apkName = getApkFileName(sdkFileName, apkName);
            // getIdentifier returns 0 for an absent resource, and openRawResource(0) then throws
            // Resources.NotFoundException, which getDynamicVersion catches.
            Resources res = context.getResources();
            in = res.openRawResource(res.getIdentifier(SDK_FILENAME, "raw", context.getPackageName()));

            // FileOutputStream truncates any earlier copy with the same name.
            File f = new File(getCacheSdkDir(context), apkName);
            out = new FileOutputStream(f);

            copyStream(in, out);
        } finally {
            if (in != null) {
                FileUtils.closeStream(in);
            }
            if (out != null) {
                FileUtils.closeStream(out);
            }
        }
    }

    /**
     * 复制流
     * @throws IOException
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        int byteCount;
        byte[] buf;
        buf = new byte[1024];

        while ((byteCount = in.read(buf)) != -1) {
            out.write(buf, 0, byteCount);
        }
    }

    /**
     * 获得动态库缓存目录
     */
    private static File getCacheSdkDir(Context context) {
        File dir;
        // This gives the plugin/cache path, and the directory is created on first use.
        dir = new File(getPluginBaseDir(context), "cache");
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            Logger.d(TAG,
                    "getCacheSdkDir, dir.mkdirs = " + ret);
        }
        return dir;
    }

    /**
     * 获得动态库版本
     */
    public static String getDynamicVersion(Context context, String sdkFileName, String apkName) {
        String version = null;
        /*提取raw下的动态库，为解读版本做准备*/
        try {
            // A failure is only logged. The steps below then act on whatever file is at the cache
            // path, and the method returns null if there is none.
            extractRawSdkApk(context, sdkFileName, apkName);
        } catch (IOException | Resources.NotFoundException e) {
            Logger.e(TAG, "getDynamicVersion e = " + e.getMessage());
        }
        /*设置缓存文件路径*/
        File file = getCacheFile(context, getApkFileName(sdkFileName, apkName));
        /*读取动态库中的版本*/
        if (file != null && file.exists()) {
            // A missing or unreadable config gives null or an empty list, which leaves
            // cacheFileDynamicVersion unchanged.
            ArrayList arrayList = readSdkVersions(file
                    .getAbsolutePath());
            /*设置从动态库中解析的版本*/
            if (arrayList != null && arrayList.size() > 0) {

                // The static field keeps its previous value when nothing is parsed. For example, a
                // first call whose archive lacks the config entry returns "".
                cacheFileDynamicVersion = (String) (arrayList
                        .get(0));
            }
            /*删除文件*/
            boolean success = file.delete();
            // The cached copy is deleted whether or not reading succeeded. A failed delete is only
            // logged.
            Logger.d(TAG, "cacheFile.delete():" + success);
            // Returns the static field, not a local value, so it may be a version left over from
            // an earlier call.
            version = cacheFileDynamicVersion;
        }
        return version;
    }
}
