/*
 * Holds the SDK's runtime settings in one shared instance and fills them from a properties file at
 * startup. loadSystemConfig picks a release or debug file by the stored run mode. It reads that
 * file from external storage when present and from the bundled raw resource otherwise, then passes
 * the text and a per-package log directory to the native loader, which returns XML. That XML is
 * parsed into a ConfigModel: its portal address and ports go to ServerUrl, and its other values
 * are copied into this instance for the getters. The debug flag is a separate static switch, and
 * byteToFile is an independent file-writing helper.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.config.JniGetConfigAdapter;
import com.sdk.commplatform.dynamic.java.http.config.data.ConfigModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;

public class SDKConfig
{
    private static final String logTag = "SDKConfig";
    private static boolean debugMode = false;
    /**
     * Created eagerly when the class loads and returned by every getInstance call, so values set
     * by any setter or by loadSystemConfig are seen by all callers.
     */
    private static SDKConfig sdkConfig = new SDKConfig();
    private String country;
    private String kochavaAppId;
    private String adjustAppToken;
    private String adjustIapEventId;

    /**
     * Both paths are built once, at class initialization, from the external storage root.
     */
    public static final String EXTERNAL_CONFIG_PATH =
            Environment.getExternalStorageDirectory() + "/gamesdk/conf/config.properties";

    public static final String EXTERNAL_CONFIG_DEBUG_PATH =
            Environment.getExternalStorageDirectory() + "/gamesdk/conf/configdebug.properties";

    /**
     * These settings start as empty strings, so their getters return "" before loadSystemConfig
     * runs, while country and the three tracker fields above start as null.
     */
    private String ProjectID="";
    private String SdkVersion="";
    private String SdkStaticVersion="";
    private String TestFlag="";
    private String gaTrackId="";
    private String gaAccount="";
    private String SdkStaticVersionExt="";
    private String channel="";
    private String SubProjectID="";
    private String sharePackageName = "";

    /**
     * 将字节数组写入指定路径的文件，写入失败时返回 null。
     */
    public static File byteToFile(byte[] flashFileByte, String fileName)
    {
        File file = null;
        FileLock fileLock = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream bufferOut = null;
        try
        {
            file = new File(fileName);
            if (!file.exists())
            {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists())
                {
                    // If the parent directory cannot be created, null is returned before any
                    // stream is opened.
                    if (!parentFile.mkdirs())
                    {
                        return null;
                    }
                }
            }

            // The file is opened in append mode so nothing is cleared before the lock is held; the
            // old content is truncated only after tryLock succeeds. With append set to false the
            // file would be emptied on open even while another holder has the lock.
            fileOut = new FileOutputStream(file, true);
            fileLock = fileOut.getChannel().tryLock();
            // tryLock returns null when another process holds a lock on the file; the file is then
            // returned with its previous content untouched, the same non-null result a successful
            // write gives.
            if (fileLock == null)
            {
                // 未获取到文件锁时不写入，直接返回文件
                return file;
            }
            fileOut.getChannel().truncate(0);

            bufferOut = new BufferedOutputStream(fileOut);
            bufferOut.write(flashFileByte);
        }
        catch (IOException e)
        {
            // 如果发现写文件异常时删除文件
            if (file != null)
            {
                if (!file.delete())
                {
                    Logger.d(logTag, "file delete error");
                }
            }

            Logger.e(logTag, "byteToFile e = " + e.getMessage());
            file = null;
        }
        finally
        {
            if (fileLock != null)
            {
                try
                {
                    fileLock.release();
                }
                catch (IOException e1)
                {
                    Logger.e(logTag, "fileLock.release() error");
                }
            }

            // Closing bufferOut flushes the buffered bytes and also closes fileOut; the second
            // close covers the case where bufferOut was never created.
            FileUtils.closeStream(bufferOut);
            FileUtils.closeStream(fileOut);
        }

        return file;
    }

    public static SDKConfig getInstance()
    {
        return sdkConfig;
    }

    public static boolean isDebug()
    {
        return debugMode;
    }

    public static void setDebug(boolean isDebug)
    {
        debugMode = isDebug;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public String getAdjustIapEventId() {
        return adjustIapEventId;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getCountry() {
        return country;
    }

    public String getGAAccount()
    {
        return gaAccount;
    }

    public String getGATrackId()
    {
        return gaTrackId;
    }

    public String getKochavaAppId()
    {
        return kochavaAppId;
    }

    public String getProjectID()
    {
        return ProjectID;
    }

    public String getSdkStaticVersion()
    {
        return SdkStaticVersion;
    }

    public String getSdkStaticVersionExt()
    {
        return SdkStaticVersionExt;
    }

    public String getSdkVersion()
    {
        return SdkVersion;
    }

    public String getSharePackageName()
    {
        return sharePackageName;
    }

    public String getSubProjectID()
    {
        return SubProjectID;
    }

    public String getTestFlag()
    {
        return TestFlag;
    }

    /**
     * Returns 0 when the configuration was read and applied, and -1 when no stream could be
     * opened, the text was empty or an IOException was caught. The empty-stream and empty-text
     * paths return before any field changes.
     */
    public int loadSystemConfig(Context context)
    {
        Logger.d(logTag, "---------loadSystemConfig begin---------");
        InputStream configFileStream = null;
        // model must be non-null because equals is called on it; any value other than "release"
        // selects the debug file and the debug raw resource.
        String model = SDKSharePreference.getRunMode(context);
        SafeLog.printSafeLog(logTag, "loadSystemConfig model = " + model, FilterMode.STRING);
        File sdConfigFile = null;
        if(model.equals("release")) {
            sdConfigFile = new File(EXTERNAL_CONFIG_PATH);
        } else {
            sdConfigFile = new File(EXTERNAL_CONFIG_DEBUG_PATH);
        }
        Logger.d(logTag, "loadSystemConfig sdConfigFile = " + sdConfigFile.getAbsolutePath());
        try
        {
            // A file on external storage takes precedence over the raw resource. The resource is
            // read through Commplatform's SDK resources, so Commplatform must already be set up
            // when no file exists.
            if (sdConfigFile.exists())
                configFileStream = new FileInputStream(sdConfigFile);
            if (null == configFileStream)
            {
                if(model.equals("release")) {
                    Logger.d(logTag, "loadSystemConfig R.raw.config");
                    configFileStream = Commplatform.getInstance().getSdkResources().getResources().openRawResource(R.raw.config);
                } else {
                    Logger.d(logTag, "loadSystemConfig R.raw.configdebug");
                    configFileStream = Commplatform.getInstance().getSdkResources().getResources().openRawResource(R.raw.configdebug);
                }

            }
            if (null == configFileStream)
            {
                return -1;
            }

            String configStr = PlatformTools.inputStream2String(configFileStream);

            SafeLog.printSafeLog(logTag, "loadSystemConfig configStr:" + configStr, FilterMode.STRING);
            if (StringUtil.isEmpty(configStr))
            {
                // 说明配置信息有问题，返回-1
                return -1;
            }
            // c_loggers的路径在外部存储路径下
            // 用packagename来划分
            String packagename = PlatformTools.getPackageName(context);
            // Example: for package com.demo.game the native loader gets <external
            // storage>/gamesdk/c_loggers/com.demo.game; with an empty package name it gets the
            // c_loggers/ directory itself.
            String logPath = Environment.getExternalStorageDirectory().getPath() + "/gamesdk/c_loggers/";

            if (!StringUtil.isEmpty(packagename))
            {
                logPath = logPath + packagename;
            }

            File cLogDirFlie = new File(logPath);
            if (!cLogDirFlie.exists())
            {
                // The mkdirs result is only logged; loading continues even if the directory could
                // not be created.
                Logger.d(logTag, "cLogDirFlie.mkdirs:" + cLogDirFlie.mkdirs());
            }

            String xmlStr = JniUtilsWrapper.loadConfig(configStr, logPath);
            ConfigModel configModel;
            // getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException
            // and so ends in the -1 branch.
            configModel = JniGetConfigAdapter.getInstance().parseConfig(null, xmlStr.getBytes("UTF-8"));
            SafeLog.printSafeLog(logTag, "loadSystemConfig xmlStr = " + xmlStr, FilterMode.STRING);
            // ServerUrl is updated before the instance fields, so the portal address and ports
            // change globally as part of this load.
            ServerUrl.setPortalONEAddr(configModel.PortalONEAddr);
            ServerUrl.setPortalONEPort(configModel.PortalONEPort);
            ServerUrl.setPortalONEHttpsPort(configModel.PortalONEHttpsPort);
            this.ProjectID = configModel.ProjectID;
            this.SdkVersion = configModel.SdkVersion;
            this.SdkStaticVersion = configModel.SdkStaticVersion;
            this.TestFlag = configModel.TestFlag;
            this.gaTrackId = configModel.GATrackId;
            this.gaAccount = configModel.GAAccount;
            this.SdkStaticVersionExt = configModel.SdkStaticVersionExt;
            this.channel = configModel.channel;
            // 兼容没有SubProjectId的APP
            if (configModel.SubProjectID != null)
            {
                this.SubProjectID = configModel.SubProjectID;
            }
            else
            {
                this.SubProjectID = "";
            }
            // Unlike SubProjectID, which is reset to "" when absent, these four fields keep
            // whatever value they already had when the model lacks them: null by default, or a
            // value given through a setter.
            if (configModel.sharePackageName != null) {
                this.sharePackageName = configModel.sharePackageName;
            }
            if (configModel.kochavaAppId != null) {
            	this.kochavaAppId = configModel.kochavaAppId;
            }
            if (configModel.adjustAppToken != null) {
            	this.adjustAppToken = configModel.adjustAppToken;
            }
            if (configModel.adjustIapEventId != null) {
            	this.adjustIapEventId = configModel.adjustIapEventId;
            }
        }
        catch (IOException e)
        {
            Logger.e(logTag, "loadSystemConfig e = " + e.getMessage());
            return -1;
        }
        finally
        {
            // The stream is closed on every exit path, including the early -1 returns inside the
            // try.
            FileUtils.closeStream(configFileStream);
        }
        Logger.d(logTag, "---------loadSystemConfig end---------");
        return 0;
    }

    public void setAdjustAppToken(String adjustAppToken) {
        this.adjustAppToken = adjustAppToken;
    }

    public void setAdjustIapEventId(String adjustIapEventId) {
        this.adjustIapEventId = adjustIapEventId;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    /**
     * loadSystemConfig never fills country; this setter is its only source.
     */
    public void setCountry(String country){
        this.country = country;
    }
    
    public void setGAAccount(String gaAccount)
    {
        this.gaAccount = gaAccount;
    }

    public void setGATrackId(String gaTrackId)
    {
        this.gaTrackId = gaTrackId;
    }

    public void setKochavaAppId(String kochavaAppId)
    {
    	this.kochavaAppId = kochavaAppId;
    }

    public void setProjectID(String projectID)
    {
        ProjectID = projectID;
    }

    public void setSdkStaticVersion(String sdkStaticVersion)
    {
        SdkStaticVersion = sdkStaticVersion;
    }

    public void setSdkStaticVersionExt(String sdkStaticVersionExt)
    {
        SdkStaticVersionExt = sdkStaticVersionExt;
    }

    public void setSdkVersion(String sdkVersion)
    {
        SdkVersion = sdkVersion;
    }

    public void setSharePackageName(String sharePackageName)
    {
        this.sharePackageName = sharePackageName;
    }

    public void setSubProjectID(String subProjectID)
    {
        SubProjectID = subProjectID;
    }

    public void setTestFlag(String testFlag)
    {
        TestFlag = testFlag;
    }
}
