package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.service.UserTraceService;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.util.Date;

/**
 * Writes operation records into RecordDataTable2: user-trace records ("traceuser", uploaded by
 * UserTraceService) and direct-pay records ("directpay", uploaded by Commplatform).
 */
public class RecordDataUtil {

    private static final String NAME_TRACE = "traceuser";

    private static final String NAME_DIRECT_PAY = "directpay";

    /**
     * Records one traced operation; only while user tracing is on (UserTraceService uploads and
     * clears the table only then).
     *
     * @param view page or object the operation belongs to, null when none
     * @param operation action path or label
     * @param period elapsed ms as text, null when not measured
     * @param result result code as text, null when none
     */
    public static void reportData(Context context, Object view, String operation, String period, String result) {
        // A null context is ignored rather than thrown. With tracing off nothing is stored, so the
        // table cannot grow with no upload to clear it.
        if (context == null || !SDKSharePreference.getIsTrace(context)) {
            return;
        }
        insert(context, view, operation, period, result, NAME_TRACE);
    }

    /**
     * Records one step of a direct payment.
     */
    public static void reportData2(Context context, Object view, String operation, String period, String result) {
        // Direct-pay steps are recorded whatever the trace setting is.
        if (context == null) {
            return;
        }
        insert(context, view, operation, period, result, NAME_DIRECT_PAY);
    }

    private static void insert(Context context, Object view, String operation, String period, String result,
            String name) {
        RecordModel2 record = new RecordModel2();
        record.timeStramp = TimeTools.getTimeByDay(new Date());
        record.networkType = NetworkUtils.getNetworkTypeName(context);
        // singleLength holds the signal strength text, as its table column does.
        record.singleLength = signalStrength();
        // The upload URL-encodes this value, so it must not be null.
        record.webviewName = view == null ? "" : String.valueOf(view);
        record.operationName = operation;
        record.operationPeriod = period;
        record.operationResult = result;
        record.name = name;
        RecordDataTable2Adapter.insert(context, record);
    }

    /**
     * Latest signal reading of the trace service: GSM, else CDMA, else EVDO; "" before any.
     */
    private static String signalStrength() {
        // GSM wins over CDMA, and CDMA over EVDO. The EVDO value is returned even when it is
        // empty.
        if (!StringUtil.isEmpty(UserTraceService.GPowerStrength)) {
            return UserTraceService.GPowerStrength;
        }
        if (!StringUtil.isEmpty(UserTraceService.CPowerStrength)) {
            return UserTraceService.CPowerStrength;
        }
        return UserTraceService.EPowerStrength;
    }
}
