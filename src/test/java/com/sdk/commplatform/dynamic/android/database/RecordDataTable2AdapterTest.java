/*
 * These Robolectric tests store RecordModel2 rows through a helper that fixes the network, signal
 * and timing fields, then read the rows back through the adapter. They check that queries return
 * rows in insertion order, either filtered by name or all of them. They also check that each
 * delete method returns how many rows it removed and that a query with no matching rows returns
 * null, not an empty list. The table is emptied before and after every test.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Operation records: direct-pay records are sent and deleted by name (Commplatform
 * sendRecordPayDataReq, Commplatform$58); the trace upload (UserTraceService) reads every record,
 * and the table is emptied when the trace ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDataTable2AdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Running this method both before and after each test keeps stray rows from affecting counts
     * here or in other tests.
     */
    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        RecordDataTable2Adapter.delete(context);
    }

    /**
     * Only the time, operation and name change between rows. webviewName is stored as an empty
     * string.
     */
    private void store(String time, String operation, String name) {
        RecordModel2 record = new RecordModel2();
        record.timeStramp = time;
        record.networkType = "WIFI";
        record.singleLength = "-70";
        record.webviewName = "";
        record.operationName = operation;
        record.operationPeriod = "120";
        record.operationResult = "0";
        record.name = name;
        RecordDataTable2Adapter.insert(context, record);
    }

    @Test
    public void directPayRecordsAreReadAndDeletedByName() {
        store("20240101100000", "createPay", "directpay");
        store("20240101100100", "/tpf/i/init.action", "traceuser");
        store("20240101100200", "confirmPaySuccess", "directpay");

        // Two of the three rows have the name "directpay", and they come back in insertion order.
        ArrayList<RecordModel2> pay = RecordDataTable2Adapter.queryRecordData2ByName(context, "directpay");
        assertEquals(2, pay.size());
        assertEquals("20240101100000", pay.get(0).timeStramp);
        assertEquals("confirmPaySuccess", pay.get(1).operationName);
        assertEquals("WIFI", pay.get(1).networkType);
        assertEquals("-70", pay.get(1).singleLength);
        assertEquals("120", pay.get(1).operationPeriod);
        assertEquals("0", pay.get(1).operationResult);

        // deleteByName returns 2, the number of rows removed, and leaves the "traceuser" row in
        // place.
        assertEquals(2, RecordDataTable2Adapter.deleteByName(context, "directpay"));
        // With no rows left for the name, the query answers null.
        assertNull(RecordDataTable2Adapter.queryRecordData2ByName(context, "directpay"));
        assertEquals(1, RecordDataTable2Adapter.queryRecordData2ByName(context, "traceuser").size());
    }

    @Test
    public void theTraceUploadTakesEveryRecordInOrderThenEmptiesTheTable() {
        store("20240101100000", "createPay", "directpay");
        store("20240101100100", "/tpf/i/init.action", "traceuser");

        ArrayList<RecordModel2> all = RecordDataTable2Adapter.queryRecordData2(context);
        assertEquals(2, all.size());
        assertEquals("20240101100000", all.get(0).timeStramp);
        assertEquals("20240101100100", all.get(1).timeStramp);

        // delete with no name removes both rows and returns the count.
        assertEquals(2, RecordDataTable2Adapter.delete(context));
        assertNull(RecordDataTable2Adapter.queryRecordData2(context));
    }
}
