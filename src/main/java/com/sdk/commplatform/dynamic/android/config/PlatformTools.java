/*
 * Gathers static helpers for an SDK running inside a host app: XML entity escaping, package
 * queries (signature digest, label, version), telephony and connectivity checks, toasts, and
 * reading an encrypted configuration. Both config readers, readConfig and readSubProjectIdConfig,
 * first call copyCacheSdkFile2, which writes the raw resource "gamesdk" to
 * plugin/cache/gamesdk.apk under the app's private directory. They then open that file as a jar,
 * read the CONFIG_PATH entry, decrypt it with AES.aes128decrypt2Byte and AESKEY.getKey2(), and
 * load the result as Properties. The toast helpers cast their context to Activity and post to its
 * UI thread. The only state shared between calls is the cached file on disk.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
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

/**
 * 工具类
 * 
 */
public class PlatformTools {
    private static final String TAG = "PlatformTools";

    /**
     * Entry path looked up inside the cached gamesdk.apk jar; it is not final, so it can be
     * reassigned.
     */
    private static String CONFIG_PATH = "res/raw/config.properties";

    /**
     * Toast type codes for showToast(Context, int); NO_NETWORK is also what getNetType returns
     * when no usable network is found.
     */
    public static final int NO_NETWORK = 1;

    public static final int NO_LOGIN = 2;

    public static final int CREATE_PAY_FAIL = 3;

    /**
     * 把xml中对应的转义字符转化成可见的字符
     *
     * @param str xml字符串
     * @return 可见字符
     */
    public static String convertXML2String(String str) {
        // Null input yields "" rather than null, so callers can concatenate without a check.
        if (str != null) {
            // Each replaceAll runs only if the entity is present, and the patterns hold no regex
            // metacharacters. For example, "&lt;b&gt;" becomes "<b>".
            if (str.contains("&amp;")) {
                str = str.replaceAll("&amp;", "&");
            }
            if (str.contains("&gt;")) {
                str = str.replaceAll("&gt;", ">");}
            if (str.contains("&lt;")) {
                str = str.replaceAll("&lt;", "<");
            }
            if (str.contains("&apos;")) {
              str = str.replaceAll("&apos;", "'");
            }
            if (str.contains("&quot;")) {
             str = str.replaceAll("&quot;", "\"");
            }
        } else {
            str = "";
        }

        return str;
    }

    /**
     * 把字符串转化成xml中的转义字符
     *
     * @param str 普通字符串
     * @return xml字符串
     */
    public static String convertXMLString(String str) {
        // Null input yields "" rather than null.
        if (str != null) {
            // '&' is escaped first, so the '&' inside the entities added by the later steps is not
            // escaped again. For example, "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c".
            if (str.contains("&")) {
                str = str.replaceAll("&", "&amp;");
            }
            if (str.contains(">")) {
                str = str.replaceAll(">", "&gt;");}
            if (str.contains("<")) {
                str = str.replaceAll("<", "&lt;");
            }
            if (str.contains("'")) {
              str = str.replaceAll("'", "&apos;");
            }
            if (str.contains("\"")) {
             str = str.replaceAll("\"", "&quot;");
            }
        } else {
            str = "";
        }

        return str;
    }

    /**
     * 获得游戏在手机上的签名信息（SHA256摘要）
     *
     * @param cxt 上下文
     * @return 游戏签名信息
     */
    public static byte[] getAppSignatures(Context cxt) {
        // Stays null when the context is null or the package lookup fails, so callers must handle
        // a null digest.
        byte[] digest = null;
        if (cxt == null) {
            return digest;
        }

        PackageManager pm = cxt.getPackageManager();
        String packageName = cxt.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is digested; the bytes go to Sha256.digestByOriginal.
            Signature sign = signatures[0];
            Sha256 sha = new Sha256();
            digest = sha.digestByOriginal(sign.toByteArray());
        } catch (NameNotFoundException e) {
            Logger.e(TAG, "getAppSignatures Exception : " + e.getMessage());
        }
        return digest;
    }

    /**
     * 得到游戏名称
     *
     * @param cxt 上下文
     * @return 游戏名称
     */
    public static String getAppName(Context cxt) {

        String appName = null;
        try {
            if (cxt == null) {
                return appName;
            }

            // On UnsupportedOperationException the label falls back to "", while a null context
            // returns null, so the two failures can be told apart.
            appName = (String) cxt.getPackageManager().getApplicationLabel(cxt.getApplicationInfo());
        } catch (UnsupportedOperationException e) {
            Logger.d(TAG, "e = " + e.getMessage());
            appName = "";
        }
        return appName;
    }

    /**
     * 得到游戏包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    /**
     * The application context of the given one; null for null.
     */
    public static Context getApplicationContext(Context context) {
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * 得到游戏版本号
     *
     * @param cxt 上下文
     * @return 游戏版本号
     */
    public static int getPackageVersionCode(Context cxt) {
        // -1 is the sentinel for a null context or a failed package lookup.
        int versionCode = -1;
        if (cxt != null) {
            PackageManager pm = cxt.getPackageManager();
            String packageName = cxt.getPackageName();
            try {
                PackageInfo packgeInfo = pm.getPackageInfo(packageName, 0);
                versionCode = packgeInfo.versionCode;
            } catch (NameNotFoundException e) {
                Logger.e(TAG, "e = " + e.getMessage());
            }
        }
        return versionCode;
    }

    /**
     * 得到游戏版本名称
     *
     * @param cxt 上下文
     * @return 游戏版本名称
     */
    public static String getPackageVersionName(Context cxt) {
        // Stays null for a null context or a failed lookup.
        String versionName = null;
        if (cxt != null) {
            PackageManager pm = cxt.getPackageManager();
            String packageName = cxt.getPackageName();
            try {
                PackageInfo packgeInfo = pm.getPackageInfo(packageName, 0);
                versionName = packgeInfo.versionName;
            } catch (NameNotFoundException e) {
                Logger.e(TAG, "e = " + e.getMessage());
            }
        }
        return versionName;
    }

    /**
     * 获取手机号
     *
     * @param cxt 上下文
     * @return 手机号
     */
    public static String getSimCardNumber(Context cxt) {
        // A null context and an unavailable line number both give "", never null.
        if (cxt == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        String simcardnumber = tm.getLine1Number();
        if (simcardnumber == null) {
            simcardnumber = "";
        }
        return simcardnumber;
    }

    /**
     * 把输入流转化为十六进制字符串
     *
     * @param in 输入流
     * @return 十六进制字符串
     * @throws IOException 异常
     */
    public static String inputStream2String(InputStream in) throws IOException {
        // Reads one byte at a time until end of stream, then hands the whole buffer to
        // AES.bytesToHex. The stream is not closed here, so the caller still owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = -1;
        while ((i = in.read()) != -1) {
            out.write(i);
        }
        return AES.bytesToHex(out.toByteArray());
    }

    /**
     * Maps the subscriber-id prefix to 1, 2 or 3, and returns 0 when the id is null or no prefix
     * matches. The context must be non-null, because it is dereferenced without a check.
     */
    public static int judgeSimType(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                Logger.d(TAG, "judgeSimType is cmcc");
                // 中国移动运营商
                return 1;
            } else if (imsi.startsWith("46001")) {
                Logger.d(TAG, "judgeSimType is unicom");
                // 中国联通运营商
                return 2;
            } else if (imsi.startsWith("46003")) {
                Logger.d(TAG, "judgeSimType is telcom");
                // 中国电信运营商
                return 3;
        }
    }
        return 0;
    }

    public static ArrayList readConfig(Context cxt) {
        // Refreshes the cached package copy before opening it. If the copy fails with an
        // IOException, the error is only logged and the JarFile below opens whatever file is
        // present, or throws.
        copyCacheSdkFile2(cxt, "gamesdk", "");
        String filepath = getCacheSdkFile(cxt, "gamesdk.apk").getAbsolutePath();
        Logger.d(TAG, "readConfig filePath = " + filepath);
        // On success the list holds exactly one element, the "channel" value, which is null if
        // that key is absent. Any caught crypto or I/O failure leaves the list empty.
        ArrayList channelList = new ArrayList();
        Properties property = new Properties();
        InputStream in = null;
        JarFile jarfile = null;
        ByteArrayOutputStream os =null;
        try {
            int len;
            byte[] buffer = new byte[1024];
            byte[] data;
            jarfile = new JarFile(filepath);
            ZipEntry configEntry = jarfile.getEntry(CONFIG_PATH);
            if (configEntry != null) {
                in = jarfile.getInputStream(configEntry);
            }

            // A missing config entry returns null, which is distinct from the empty list returned
            // on failure. The finally block still closes the jar.
            if (in == null) {
                return null;
            }

            os=new ByteArrayOutputStream();

            // Reads the whole entry before decrypting, because aes128decrypt2Byte takes the
            // complete ciphertext as one array.
            while ((len=in.read(buffer))>0) {
                os.write(buffer, 0, len);
            }

            data = os.toByteArray();
            data = AES.aes128decrypt2Byte(data, AESKEY.getKey2());
            property.load(new ByteArrayInputStream(data));
            String channelId = property.getProperty("channel");
            Logger.d(TAG, "readConfig channel = " + channelId);
            channelList.add(channelId);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "readConfig e = " + e.getMessage());
        } catch (InvalidKeyException e) {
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
            // The jar is closed separately from the streams, because closing it can throw an
            // IOException that must not stop the stream cleanup below.
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "readConfig e = " + e.getMessage());
                }
            }
            FileUtils.closeStream(os);
            FileUtils.closeStream(in);
        }
        return channelList;
    }

    /**
     * Same pipeline as readConfig but returns the "SubProjectID" property. A missing entry, a
     * missing key and any caught failure all return null.
     */
    public static String readSubProjectIdConfig(Context cxt) {
        copyCacheSdkFile2(cxt, "gamesdk", "");
        String filepath = getCacheSdkFile(cxt, "gamesdk.apk").getAbsolutePath();
        Logger.d(TAG, "readConfig filePath = " + filepath);
        String subProjectId = null;
        Properties property = new Properties();
        InputStream in = null;
        JarFile jarfile = null;
        ByteArrayOutputStream os =null;
        try {
            int len;
            byte[] buffer = new byte[1024];
            byte[] data;
            jarfile = new JarFile(filepath);
            ZipEntry configEntry = jarfile.getEntry(CONFIG_PATH);
            if (configEntry != null) {
                in = jarfile.getInputStream(configEntry);

                if (in == null) {
                    return null;
                }

                os=new ByteArrayOutputStream();

                while ((len=in.read(buffer))>0) {
                    os.write(buffer, 0, len);
                }

                data = os.toByteArray();
                data = AES.aes128decrypt2Byte(data, AESKEY.getKey2());
                property.load(new ByteArrayInputStream(data));
                subProjectId = property.getProperty("SubProjectID");
            }
        }  catch (IOException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        }  catch (InvalidKeyException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        } catch (BadPaddingException e) {
            Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
        } finally {
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "readSubProjectIdConfig e = " + e.getMessage());
                }
            }
            FileUtils.closeStream(os);
            FileUtils.closeStream(in);
        }
        return subProjectId;
    }

    /**
     * The context must be an Activity, because a non-Activity context fails the cast. The string
     * is resolved on the UI thread from the SDK's own Resources, and an unknown type is only
     * logged.
     */
    public static void showToast(final Context context, final int type) {
        if (context == null) {
            return ;
        }

        Activity activity = (Activity) context ;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    switch (type) {
                        case NO_NETWORK:
                            // This delegates to the String overload, which posts again with
                            // runOnUiThread. Because this code already runs on the UI thread,
                            // Activity.runOnUiThread executes that action immediately.
                            showToast(context, Commplatform.getInstance().getSdkResources().getResources()
                                .getString(R.string.sdk_tip_netconnect_error));
                            break;

                        case NO_LOGIN:
                            showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(
                                R.string.sdk_tip_username_pass_login));
                            break;

                        case CREATE_PAY_FAIL:
                            showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(
                                R.string.sdk_tip_pay_info_fail));
                            break;
                    default:
                        Logger.d(TAG, "runOnUiThread, default case.");
                        break;
                    }

                } catch (NotFoundException e) {
                    Logger.e(TAG, "e = " + e.getMessage());
                }
            }
        });
        return;
    }

    /**
     * Unlike the int overload, this does not check for null, so the caller must pass a non-null
     * Activity.
     */
    public static void showToast(final Context context, final String str) {
        Activity activity = (Activity) context ;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Same as showToast(Context, String), except the toast is centred with zero offsets.
     */
    public static void showToastCenter(final Context context, final String str) {
        Activity activity = (Activity) context ;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    //提取到本地
    private static File getCacheSdkFile(Context context, String libName) {
        // Builds the path only. The file itself is not created here, although the cache directory
        // may be.
        File file = new File(getCacheSdkDir2(context), libName);
        return file;
    }

    /**
     * Deletes any existing cache file named by libName and logs the result of the delete, then
     * rewrites gamesdk.apk from the raw resource. An IOException from the copy is logged and
     * swallowed, so callers continue regardless.
     */
    private static void copyCacheSdkFile2(Context context, String libName, String pluginName) {
        File cacheSdkFile = getCacheSdkFile(context, libName);
        if (cacheSdkFile.exists())
            Logger.d(TAG, "copyCacheSdkFile(), cacheSdkFile.delete:" + cacheSdkFile.delete());
        try {
            copyGameSdkFromRaw(context, "gamesdk", "");
            Logger.d(TAG, "copyCacheSdkFromRaw");
        } catch (IOException e) {
            Logger.e(TAG, "copyCacheSdkFile e = " + e.getMessage());
        }
    }

    private static File getPluginBaseDir2(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Context.getDir creates the directory if needed, so the
        // mkdirs branch is a fallback.
        File localFile = context.getDir("plugin", 0);
        if (!localFile.exists())
            Logger.d(TAG, "getPluginBaseDir(), dir.mkdirs:" + localFile.mkdirs());
        return localFile;
    }

    /**
     * Produces <plugin dir>/cache, which is the parent of every cached SDK file used by the config
     * readers.
     */
    private static File getCacheSdkDir2(Context context) {
        File dir = new File(getPluginBaseDir2(context), "cache");
        if (!dir.exists())
            Logger.d(TAG, "getCacheSdkDir(), dir.mkdirs:" + dir.mkdirs());
        return dir;
    }

    private static void copyGameSdkFromRaw(Context context, String libName, String pluginName) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no raw resource named "gamesdk" exists, and
            // openRawResource then throws Resources.NotFoundException rather than an IOException.
            int fileId = resources.getIdentifier("gamesdk", "raw", context.getPackageName());
            in = resources.openRawResource(fileId);
            File destFile = new File(getCacheSdkDir2(context), "gamesdk.apk");
            // A FileOutputStream truncates an existing gamesdk.apk, so a shorter resource leaves
            // no stale tail behind.
            out = new FileOutputStream(destFile);
            copyStream(in, out);
        } finally {
            // The null checks cover a failure before either stream was opened.
            if (in != null)
                FileUtils.closeStream(in);
            if (out != null)
                FileUtils.closeStream(out);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes either
     * stream; the caller handles that.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] arrayOfByte = new byte[1024];
        while (true) {
            int i = input.read(arrayOfByte);
            if (i == -1)
                break;
            output.write(arrayOfByte, 0, i);
        }
    }

    private static boolean isNetworkAvailable(Context context) {
        // Uses the application context so the lookup does not depend on the caller's Activity.
        Context appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts as available only when an active network exists, reports itself available,
            // and is connected or still connecting.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                && activeNetworkInfo.isConnectedOrConnecting();
        }
    }

    /**
     * Returns 0 for an active Wi-Fi network, 1 for an active mobile network, and NO_NETWORK for a
     * null context, a missing ConnectivityManager, no active network or any other network type.
     */
    public static int getNetType(Context cxt) {
        if (cxt == null) {
            return NO_NETWORK;
        }

        ConnectivityManager cm = (ConnectivityManager) cxt
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NO_NETWORK;
        }
        NetworkInfo mWifi = cm.getActiveNetworkInfo();
        if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        } else if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        return NO_NETWORK;
    }

    /**
     * A null context gives false instead of reaching isNetworkAvailable, which would dereference
     * it.
     */
    public static boolean isInternetConnected(Context context) {
        boolean netMode = false;
        if (context != null) {
            netMode = isNetworkAvailable(context);
        }
        return netMode;
    }

    /**
     * Returns null when the file does not exist. BitmapFactory.decodeFile also returns null when
     * the file cannot be decoded.
     */
    public static Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        File file = new File(pathString);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(pathString);
        }
        return bitmap;
    }

    /**
     * Returns "" for a null context. Otherwise it returns the absolute path of the private "jniDb"
     * directory, creating it if needed.
     */
    public static String getJniDbDir(Context context) {
        if (context == null) {
            return "";
    }
        File dir = context.getDir("jniDb", 0);
        if (!dir.exists()) {
            Logger.d(TAG, "getJniDbDir(), dir.mkdirs:" + dir.mkdirs());
        }

        return dir.getAbsolutePath();
    }
}
