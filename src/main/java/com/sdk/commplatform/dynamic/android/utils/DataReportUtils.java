/*
 * Collects analytics context and sends events to two report targets, named "ga" and "edata",
 * through one lazily created PartnerSDKFacade. Each send calls invokeAPI with a numeric code, a
 * target name and a key/value map. The public flags isGAOpen and isEDataOpen decide whether each
 * target is called. The dimension and metric setters keep their values in static fields whether or
 * not a target is open, and the event methods copy those fields into the EData property map on
 * each call, so setters should run before the events that need them. initReport should run first
 * because it stores the application context that every later facade lookup passes.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataReportUtils {
    /**
     * Shared facade created on first use by getfacadeSdk; GAUtils keeps its own separate cache
     * built from the same getInstance call.
     */
    private static PartnerSDKFacade sdkFacade = null;
    /**
     * Set by setAppID; sent to GA as dimension 8 and put as D8 in every EData property map the
     * event methods build, even while it is still null.
     */
    private static String appId;

    private static final String logTag = "DataReportUtils";
    /**
     * Application context saved by initReport; it stays null until then, which is why
     * getApplication has a fallback.
     */
    private static Context appContext; // 上下文

    // 固定维度
    private static String channel; // 渠道标识
    private static String sdkVersion; // SDK版本号
    private static String networkType; // 网络连接类型

    // 自定义维度
    private static String accountType; // 用户账号类型
    private static String subscribe; // 订阅
    private static String brand; // 手机品牌
    private static String memoryInfo;//内存信息

    // 自定义指标
    private static String metric1;
    /**
     * metric1 to metric4 reach EData as C2 to C5 through submitEvent and submitPayEvent; only
     * metric4 also has a GA send, made in setMetric4.
     */
    private static String metric2;
    private static String metric3;
    private static String metric4;

    /** GA是否开启 */
    public static boolean isGAOpen = false;
    /** 数数是否开启 */
    public static boolean isEDataOpen = false;

    /**
     * Returns the context stored by initReport, or the Commplatform instance's context when
     * initReport has not run yet.
     */
    public static Context getApplication() {
        if (DataReportUtils.appContext != null) {
            return DataReportUtils.appContext;
        } else {
            return Commplatform.getInstance().getContext();
        }
    }

    /**
     * The class lock makes concurrent first calls build a single facade; only the first caller's
     * context reaches getInstance, and later contexts are ignored.
     */
    public static synchronized PartnerSDKFacade getfacadeSdk(Context context) {
        if (sdkFacade == null) {
            // Callers in this class pass appContext, which is still null if initReport has not
            // run.
            sdkFacade = PartnerSDKFacadeImpl.getInstance(context);
        }
        return sdkFacade;
    }

    /**
     * 初始化第三方数据统计
     * @param context 上下文
     * @param initData 初始化数据
     */
    public static void initReport(Context context, Map initData) {
        // The application context is kept in the static field rather than the passed context, so
        // no short-lived context is held for the life of the class; the passed context still goes
        // to GA below.
        DataReportUtils.appContext = context.getApplicationContext();
        String packageName = PlatformTools.getPackageName(context);

        /** 设置logger日志信息 */
        String logPath = Environment.getExternalStorageDirectory().getPath() + "/gamesdk/loggers/";
        // Example: package com.example.game gives <external
        // storage>/gamesdk/loggers/com.example.game/, while an empty package name leaves the
        // shared loggers directory.
        if (!StringUtil.isEmpty(packageName)) {
            logPath = logPath + packageName + "/";
        }
        // Common and voip logs share the one directory, and logcat output is switched on.
        Logger.setLogCommonDir(logPath);
        Logger.setLogVoipDir(logPath);
        Logger.setLogCatable(true);

        /** 初始化GA */
        if (!isGAOpen) {
            // A null map is replaced so the context can be added; when this branch runs, the same
            // map is also handed to the EData init below.
            if (initData == null) {
                initData = new HashMap();
            }

            // The caller's map is changed in place, and any entry it already had under
            // gamesdk_activity is overwritten with the original context.
            initData.put("gamesdk_activity", context);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(1, "ga", initData, null);
            Logger.d(logTag, "GA init");
        } else {
            Logger.d(logTag, "GA has init");
        }

        /** 初始化数数 */
        if (!isEDataOpen) {
            // Runs independently of the GA branch with the same code 1, so either target can be
            // initialised without the other.
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(1, "edata", initData, null);
            Logger.d(logTag, "EData init");
        } else {
            Logger.d(logTag, "EData has init");
        }

    }

    /**
     * 立刻发送数据
     */
    public static void runReportImmediately() {
        Logger.d(logTag, "runReportImmediately. ");
        // Nothing is sent unless EData is open; GA has no counterpart here.
        if (isEDataOpen) {
            Map map = new HashMap();
            map.put("COMMAND_PARAM", 1);//发送数据命令参数
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(17, "edata", map, null);
        }
    }

    /**
     * GA 设置用户账号类型
     * @param accountType 用户账号类型
     */
    public static void setAccountType(String accountType) {
        Logger.d(logTag, "accountType:" + accountType);
        // Stored even while GA is closed, because EData events later read it as D6, defaulting to
        // visitor when empty.
        DataReportUtils.accountType = accountType;
        if (isGAOpen) {
            Map map = new HashMap();
            // Dimension ids in these setters match the EData D keys: memoryInfo 1, channel 2,
            // sdkVersion 3, networkType 4, brand 5, accountType 6, subscribe 7, appId 8.
            map.put("dimension_id", 6);
            map.put("dimension_value", DataReportUtils.accountType);
            // Code 10 is shared by every dimension setter; only dimension_id and dimension_value
            // differ.
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置app的id
     */
    public static void setAppID(String appId) {
        SafeLog.printSafeLog(logTag, "appID=" + appId, FilterMode.STRING);
        // Stored regardless of GA so that D8 can carry it in EData events.
        DataReportUtils.appId = appId;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 8);
            map.put("dimension_value", DataReportUtils.appId);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置手机品牌信息
     * @param brand 手机品牌
     */
    public static void setBrand(String brand) {
        Logger.d(logTag, "brand:" + brand);
        // Kept for EData D5, which falls back to unknown while this is empty.
        DataReportUtils.brand = brand;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 5);
            map.put("dimension_value", DataReportUtils.brand);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置渠道标识
     * @param channel 渠道标识
     */
    public static void setChannel(String channel) {
        Logger.d(logTag, "channel:" + channel);
        // Kept for EData D2, which is left out of the property map while this is empty.
        DataReportUtils.channel = channel;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 2);
            map.put("dimension_value", DataReportUtils.channel);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置内存信息
     * @param memoryInfo 内存信息
     */
    public static void setMemoryInfo(String memoryInfo) {
        Logger.d(logTag, "memoryInfo:" + memoryInfo);
        // Kept for EData D1, which only submitAppInitEvent, submitEvent and submitWebviewEvent
        // add.
        DataReportUtils.memoryInfo = memoryInfo;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 1);
            map.put("dimension_value", DataReportUtils.memoryInfo);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * 设置自定义指标1
     * @param value 指标值
     */
    public static void setMetric1(String value) {
        Logger.d(logTag, "metric1 : " + value);
        // Only stored here; submitEvent copies it to C2, and submitPayEvent adds it only when C2
        // is not already taken.
        DataReportUtils.metric1 = value;
        Map map = new HashMap();
        map.put("metric_id", 1);
        map.put("metric_value", DataReportUtils.metric1);
    }

    /**
     * 设置自定义指标2
     * @param value 指标值
     */
    public static void setMetric2(String value) {
        Logger.d(logTag, "metric2 : " + value);
        // Only stored, for EData C3, on the same terms as metric1 with C2.
        DataReportUtils.metric2 = value;
        Map map = new HashMap();
        map.put("metric_id", 2);
        map.put("metric_value", DataReportUtils.metric2);
    }

    /**
     * 设置自定义指标3
     * @param value 指标值
     */
    public static void setMetric3(String value) {
        Logger.d(logTag, "metric3 : " + value);
        // Only stored; submitEvent and submitPayEvent copy it to C4 when it is non-empty.
        DataReportUtils.metric3 = value;
        Map map = new HashMap();
        map.put("metric_id", 3);
        map.put("metric_value", DataReportUtils.metric3);
    }

    /**
     * GA 设置自定义指标4
     * @param value 指标值
     */
    public static void setMetric4(String value) {
        Logger.d(logTag, "metric4 : " + value);
        DataReportUtils.metric4 = value;
        // Unlike metrics 1 to 3, this one is also pushed to GA, with code 15 and metric_id 4;
        // EData events read it as C5.
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("metric_id", 4);
            map.put("metric_value", DataReportUtils.metric4);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(15, "ga", map, null);
        }
    }

    /**
     * GA 设置网络连接类型
     */
    public static void setNetworkType(String value) {
        Logger.d(logTag, "networkType:" + value);
        // Kept for EData D4, which is left out while this is empty.
        DataReportUtils.networkType = value;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 4);
            map.put("dimension_value", DataReportUtils.networkType);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置sdk版本号
     * @param value sdk版本号
     */
    public static void setSDKVersion(String value) {
        Logger.d(logTag, "sdkVersion:" + value);
        // Kept for EData D3, which is left out while this is empty.
        DataReportUtils.sdkVersion = value;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 3);
            map.put("dimension_value", DataReportUtils.sdkVersion);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * GA 设置订阅
     */
    public static void setSubscribe(String subscribe) {
        Logger.d(logTag, "subscribe:" + subscribe);
        // Kept for EData D7, which falls back to unknown while this is empty.
        DataReportUtils.subscribe = subscribe;
        if (isGAOpen) {
            Map map = new HashMap();
            map.put("dimension_id", 7);
            map.put("dimension_value", DataReportUtils.subscribe);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(10, "ga", map, null);
        }
    }

    /**
     * 用于关联SDK的用户账号
     * @param userId 用户ID
     */
    @SuppressLint("DefaultLocale")
    public static void setUserId(String userId) {
        SafeLog.printSafeLog(logTag, "userId:" + userId, FilterMode.STRING);
        try {
            // 账号UID经SHA-256转换为大写十六进制的新UID
            Sha256 encry = new Sha256();
            // getBytes with a named charset declares UnsupportedEncodingException; the catch below
            // logs it, and no id is sent.
            byte[] encryByte = encry.digestByOriginal(userId.getBytes("utf-8"));
            // Upper-casing with Locale.US keeps the hex text the same whatever the device locale,
            // so both targets receive one unchanging id for one user.
            String sha256 = AES.bytesToHex(encryByte).toUpperCase(Locale.US);
            // Only the hash, not the raw userId, goes into the map, and this one map is sent to
            // both targets under the same code 12.
            Map map = new HashMap();
            map.put("user_id", sha256);
            if (isGAOpen) {
                getfacadeSdk(DataReportUtils.appContext).invokeAPI(12, "ga", map, null);
            }
            if (isEDataOpen) {
                getfacadeSdk(DataReportUtils.appContext).invokeAPI(12, "edata", map, null);
            }

        } catch (UnsupportedEncodingException e) {
            // Only the message is logged; the user id is not reported to either target.
            Logger.e(logTag, "e = " + e.getMessage());
        }
    }

    /**
     * 上报初始化事件
     * @param value 事件动作
     * @param label 事件标签
     */
    public static void submitAppInitEvent(String value, String label) {

        Logger.d(logTag, "submitAppInitEvent : action = " + value + " | label = " + label);

        if (isGAOpen) {
            Map kvs = new HashMap();
            // The category is fixed to init for both targets; GA gets action and label as separate
            // fields.
            kvs.put("submit_category", "init");
            kvs.put("submit_action", value);
            kvs.put("submit_label", label);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null); // 统计
        }

        if (isEDataOpen) {
            Map kvs = new HashMap();
            // EData takes the label at top level and the action as property C6.
            kvs.put("submit_category", "init");
            kvs.put("submit_label", label);
            Map properties = new HashMap();
            // D1 to D4 are added only when set, D5 to D7 always appear with defaults, and D8 is
            // put as is. Example: with no setBrand call D5 is unknown, and with no setAccountType
            // call D6 is visitor.
            if (!StringUtil.isEmpty(memoryInfo))
                properties.put("D1", DataReportUtils.memoryInfo);//内存大小
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            properties.put("C6", value);//事件动作
            // The properties are nested under submit_map inside the top-level map, the shape every
            // EData code 9 call in this class uses.
            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 上报按钮点击事件
     * @param action 事件类别
     */
    public static void submitButtonEvent(String action) {
        Logger.d(logTag, "submitButtonEvent : category = " + action);

        // Only the category is sent; GA gets no action, label or value.
        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("submit_category", action);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }

        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", action);
            // Same dimension rules as submitAppInitEvent, except that D1 memory info is not
            // included.
            Map properties = new HashMap();
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            kvs.put("submit_map", properties);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 统计异常捕获
     * @param exception 异常信息
     * @param isFatal 是否是Fatal
     */
    public static void submitCaughtException(Context cxt, Exception exception, Boolean isFatal) {
        Logger.d(logTag, "Exception:" + exception + ", Fatal:" + isFatal);
        // GA only, with code 11; EData receives no exception data. The context sent is the one
        // stored by initReport.
        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("gamesdk_activity", appContext);
            kvs.put("submit_exception", exception);
            kvs.put("is_fatal", isFatal);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(11, "ga", kvs, null);
        }
    }

    /**
     * Reports to GA with category, action and value, and to EData with value as C1 and action as
     * C6. A null value reaches GA as null but becomes the text "null" in C1, because
     * String.valueOf on a null object returns that string.
     */
    public static void submitCheckEvent(String category, String action, Long value) {
        Logger.d(logTag, "submitCheckEvent : category = " + category + " | action = " + action + " | value = " + value);

        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_action", action);
            // value is a Long and is put as given, including null.
            kvs.put("submit_value", value);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }

        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            Map properties = new HashMap();
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            properties.put("C1", String.valueOf(value));//事件值
            properties.put("C6", action);//事件动作
            kvs.put("submit_map", properties);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 上报通用事件
     * @param category 事件类别
     * @param action 事件动作
     * @param label 事件标签
     * @param value 事件值
     */
    public static void submitEvent(String category, String action, String label, long value) {
        Logger.d(logTag, "submitEvent : category = " + category + " | action = " + action + " | label = " + label
                + " | value = " + value);

        if (isGAOpen) {
            Map kvs = new HashMap();

            kvs.put("submit_category", category);
            kvs.put("submit_action", action);

            // An empty label is left out of the GA map; the label is not sent to EData at all.
            if (!StringUtil.isEmpty(label))
                kvs.put("submit_label", label);

            // The primitive value is always sent, so a 0 from GAUtils.SubmitEvent arrives as 0
            // rather than being dropped as in submitInterfaceEvent.
            kvs.put("submit_value", value);

            // GA上报
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }

        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", category);

            Map properties = new HashMap();
            // EData values are text: value 250 becomes C1 "250".
            properties.put("C1", String.valueOf(value));//事件值
            properties.put("C6", action);//事件动作

            if (!StringUtil.isEmpty(memoryInfo))
                properties.put("D1", DataReportUtils.memoryInfo);//内存大小
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            // 自定义指标
            if (!StringUtil.isEmpty(metric1))
                properties.put("C2", DataReportUtils.metric1);
            // Together with the metric1 check above, each set metric fills its slot (metric1 C2,
            // metric2 C3, metric3 C4, metric4 C5); an empty metric leaves its key out.
            if (!StringUtil.isEmpty(metric2))
                properties.put("C3", DataReportUtils.metric2);
            if (!StringUtil.isEmpty(metric3))
                properties.put("C4", DataReportUtils.metric3);
            if (!StringUtil.isEmpty(metric4))
                properties.put("C5", DataReportUtils.metric4);

            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 统计接口请求的耗时
     * @param category 事件类别
     * @param action 接口对应的action值
     * @param label 接口标签
     * @param value 接口耗时，大于0时才上报
     */
    public static void submitInterfaceEvent(String category, String action, String label, long value) {
        Logger.d(logTag, "submitInterfaceEvent : category = " + category + " | action = " + action + " | label = "
                + label + " | value = " + value);

        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_action", action);
            // The label is put even when empty, unlike submitEvent.
            kvs.put("submit_label", label);
            // A value of 0 or less is left out of both payloads instead of being sent as zero.
            if (value > 0l)
                kvs.put("submit_value", value);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }

        // Here the label goes to EData at top level, and the dimensions follow submitButtonEvent's
        // rules without D1.
        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_label", label);

            Map properties = new HashMap();
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            if (value > 0l)
                properties.put("C1", String.valueOf(value));//事件值

            properties.put("C6", action);//事件动作
            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 统计链接或勾选点击
     * @param category 事件类别
     * @param action 事件动作
     */
    public static void submitLinkOrCheckEvent(String category, String action) {
        Logger.d(logTag, "submitLinkOrCheckEvent : category = " + category + " | action = " + action);

        // Category and action only, with no label or value for either target.
        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_action", action);
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }
        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            Map properties = new HashMap();
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID
            properties.put("C6", action);//事件动作
            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 功能点描述：统计支付数据
     * @param category 事件类别
     * @param action 事件动作
     * @param label 事件标签
     * @param value 金额
     */
    public static void submitPayEvent(String category, String action, String label, Long value, String productId,
            String productName, String productCategory, String brand, String variant, Double price, int quantity,
            String transactionId, String options) {
        SafeLog.printSafeLog(logTag, "submitPayEvent : category = " + category + " | action = " + action + " | label = "
                + label + " | value = " + value + " | productId = " + productId + " | productName = " + productName + " | productCategory = " +
                productCategory + " | brand = " + brand + " | variant = " + variant + " | price = " + price
                + " | quantity = " + quantity + " | transactionId = " + transactionId + " | options = " + options, FilterMode.STRING);
        // GA uses code 13 with every product field, null ones included; EData below still uses the
        // general code 9.
        if (isGAOpen) {
            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_action", action);

            kvs.put("submit_label", label);

            // value is put as given, so a null Long reaches GA as null.
            kvs.put("submit_value", value);

            kvs.put("submit_product_id", productId);

            kvs.put("submit_product_name", productName);

            kvs.put("submit_product_category", productCategory);

            kvs.put("submit_brand", brand);

            kvs.put("submit_variant", variant);

            kvs.put("submit_price", price);

            kvs.put("submit_quantity", quantity);

            kvs.put("submit_transactionId", transactionId);

            kvs.put("submit_option", options);

            // ga统计
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(13, "ga", kvs, null);
        }
        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", category);
            kvs.put("submit_label", label);

            Map properties = new HashMap();
            // Numbers become text: value 100, price 0.99 and quantity 3 give C1 "100", C2 "0.99"
            // and C3 "3"; a null value or price becomes "null".
            properties.put("C1", String.valueOf(value));//金额
            properties.put("C2", String.valueOf(price));//商品价格
            properties.put("C3", String.valueOf(quantity));//商品数量
            properties.put("C6", action);//事件动作
            properties.put("C7", productId);//商品ID
            properties.put("C8", productName);//商品名称
            properties.put("C9", productCategory);//商品类别
            properties.put("C10", brand);//品牌
            properties.put("C11", variant);//商品规格
            properties.put("C12", transactionId);//交易ID
            properties.put("C13", options);//选项

            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            // brand here is the parameter, so D5 carries the product brand passed in, or unknown
            // when it is empty, not the value from setBrand.
            properties.put("D5", StringUtil.isEmpty(brand) ? "unknown" : brand);//品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            // 自定义指标
            if (!StringUtil.isEmpty(metric1) && !properties.containsKey("C2"))
                properties.put("C2", DataReportUtils.metric1);
            // C2 and C3 already hold price and quantity, so the containsKey checks keep metric1
            // and metric2 from replacing them; metric3 and metric4 still fill C4 and C5.
            if (!StringUtil.isEmpty(metric2) && !properties.containsKey("C3"))
                properties.put("C3", DataReportUtils.metric2);
            if (!StringUtil.isEmpty(metric3))
                properties.put("C4", DataReportUtils.metric3);
            if (!StringUtil.isEmpty(metric4))
                properties.put("C5", DataReportUtils.metric4);

            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }

    /**
     * 功能点描述：手动统计屏幕的页面记录
     * @param screenName 屏幕名字
     */
    public static void submitScreen(String screenName) {
        Logger.d(logTag, "screenName : " + screenName);

        // One map holding the screen name is sent to both targets under code 14, EData first. The
        // log note below appears whenever EData is closed, whatever GA's state.
        Map kvs = new HashMap();
        kvs.put("submit_screen", screenName);
        if (isEDataOpen) {
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(14, "edata", kvs, null);
        } else {
            Logger.d(logTag, "isEDataOpen is false");
        }

        if (isGAOpen) {
            getfacadeSdk(DataReportUtils.appContext).invokeAPI(14, "ga", kvs, null);
        }
    }

    /**
     * webview加载时间分析，单次Action统计
     * @param action 事件动作
     * @param label 事件标签
     * @param value 页面加载耗时
     */
    public static void submitWebviewEvent(String action, String label, Long value) {
        Logger.d(logTag, "submitWebviewEvent : action = " + action + " | label = " + label + " | value = " + value);

        if (isGAOpen) {
            Map kvs = new HashMap();
            // The category is fixed to loadWeb, so callers supply only action, label and load
            // time.
            kvs.put("submit_category", "loadWeb");
            kvs.put("submit_action", action);

            kvs.put("submit_label", label);

            kvs.put("submit_value", value);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "ga", kvs, null);
        }

        if (isEDataOpen) {

            Map kvs = new HashMap();
            kvs.put("submit_category", "loadWeb");
            kvs.put("submit_label", label);

            Map properties = new HashMap();
            if (!StringUtil.isEmpty(memoryInfo))
                properties.put("D1", DataReportUtils.memoryInfo);//内存大小
            if (!StringUtil.isEmpty(channel))
                properties.put("D2", DataReportUtils.channel);//渠道标识
            if (!StringUtil.isEmpty(sdkVersion))
                properties.put("D3", DataReportUtils.sdkVersion);//SDK版本号
            if (!StringUtil.isEmpty(networkType))
                properties.put("D4", DataReportUtils.networkType);//网络连接类型
            properties.put("D5", StringUtil.isEmpty(DataReportUtils.brand) ? "unknown" : brand);//手机品牌
            properties.put("D6", StringUtil.isEmpty(DataReportUtils.accountType) ? "visitor" : accountType);//用户账号类型
            properties.put("D7", StringUtil.isEmpty(DataReportUtils.subscribe) ? "unknown" : subscribe);//用户订阅
            properties.put("D8", DataReportUtils.appId);//应用ID

            // Unlike submitInterfaceEvent, the time is not filtered: 0 gives C1 "0", and null
            // gives "null".
            properties.put("C1", String.valueOf(value));//事件值
            properties.put("C6", action);//事件动作
            kvs.put("submit_map", properties);

            getfacadeSdk(DataReportUtils.appContext).invokeAPI(9, "edata", kvs, null);
        }
    }
}
