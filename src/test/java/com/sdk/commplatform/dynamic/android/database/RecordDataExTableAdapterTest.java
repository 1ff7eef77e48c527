package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Payment timing records, written through RecordDataExUtils as the pay flow does and read, sent and
 * removed the way Commplatform and CheckPayResultService do.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDataExTableAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        RecordDataExTableAdapter.delete(context);
    }

    /**
     * queryAllRecordByOrderId returns an untyped list, so each element is cast to RecordModelEx.
     */
    private static List<String> types(ArrayList records) {
        List<String> types = new ArrayList<String>();
        for (Object record : records) {
            types.add(((RecordModelEx) record).getType());
        }
        return types;
    }

    @Test
    public void storesTheStepsOfOneOrderInStepOrder() {
        RecordDataExUtils.recordNumber1(context, "iccid-1", "order-1", "3", "provider-1");
        // A step of another order is written in between, so the query has to filter by order id.
        RecordDataExUtils.recordNumber1(context, "iccid-2", "order-2", "0", "provider-2");
        RecordDataExUtils.recordNumber5(context, "tx-1", "order-1", "provider-1");
        // recordNumberB takes the result first and the order id second.
        RecordDataExUtils.recordNumberB(context, "0", "order-1");

        ArrayList records = RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-1");

        // Steps come back in the order they were written, and other orders' steps are left out.
        assertEquals(Arrays.asList("1", "5", "b"), types(records));
        RecordModelEx first = (RecordModelEx) records.get(0);
        assertEquals("iccid-1", first.getIccid());
        assertEquals("3", first.getPayMode());
        assertEquals("provider-1", first.getProviderid());
        // The upload names the order once, on its first step.
        assertEquals("order-1", first.getOrderId());
        // Later steps carry an empty string as order id, not null.
        assertEquals("", ((RecordModelEx) records.get(1)).getOrderId());
        assertEquals("tx-1", ((RecordModelEx) records.get(1)).getTransactionId());
        assertEquals("0", ((RecordModelEx) records.get(2)).getPayResult());
        // sendRecordDataExByOrderId parses the begin times as yyyyMMddHHmmss for the time range.
        assertTrue(first.getBeginTime().matches("\\d{14}"));

        // Pay mode "0" means none and is not stored.
        ArrayList other = RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-2");
        assertEquals(1, other.size());
        assertNull(((RecordModelEx) other.get(0)).getPayMode());
        // An order with no rows gives null, not an empty list, so callers must check for null.
        assertNull(RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-3"));
    }

    @Test
    public void threadSdkResultIsTheStep6ResultOfThatOrder() {
        // A failed payment is reported as "999" + this result (CheckPayResultService, -18003).
        RecordDataExUtils.recordNumber1(context, "iccid", "order-1", "3", "provider");
        RecordDataExUtils.recordNumber6(context, "sdk-42", "order-1");
        // A step 7 written after step 6 does not change the answer, which comes only from step 6.
        RecordDataExUtils.recordNumber7(context, "cancel", "order-1");
        RecordDataExUtils.recordNumber6(context, "sdk-7", "order-2");

        assertEquals("sdk-42", RecordDataExTableAdapter.queryThreadSDKResult(context, "order-1"));
        assertEquals("sdk-7", RecordDataExTableAdapter.queryThreadSDKResult(context, "order-2"));
        // An order with no step 6 gives an empty string, not null.
        assertEquals("", RecordDataExTableAdapter.queryThreadSDKResult(context, "order-3"));
    }

    @Test
    public void finishedOrdersAreListedOnceForSending() {
        // sendRecordDataExRequests sends the orders that reached the pay result (b) or the
        // south order id (c).
        RecordDataExUtils.recordNumber1(context, "iccid", "paid", "3", "provider");
        RecordDataExUtils.recordNumberB(context, "0", "paid");
        RecordDataExUtils.recordNumberC(context, "south-1", "paid");
        RecordDataExUtils.recordNumber1(context, "iccid", "pending", "3", "provider");
        // "pending" reaches only step 7, never b or c, so it is not listed.
        RecordDataExUtils.recordNumber7(context, "0", "pending");
        // "south" has a step c but no step 1, and it is still listed.
        RecordDataExUtils.recordNumberC(context, "south-2", "south");

        // The result is sorted before comparing because queryAllOrderId promises no order. "paid"
        // has both b and c yet appears only once.
        List<String> orderIds = new ArrayList<String>(RecordDataExTableAdapter.queryAllOrderId(context));
        Collections.sort(orderIds);

        assertEquals(Arrays.asList("paid", "south"), orderIds);
    }

    @Test
    public void sentRecordsAreDeletedByIdLeavingLaterSteps() {
        // Commplatform$57 deletes each record of a sent request by its id once the upload
        // succeeded; a step written meanwhile stays for the next send.
        RecordDataExUtils.recordNumber1(context, "iccid", "order-1", "3", "provider");
        RecordDataExUtils.recordNumberB(context, "0", "order-1");
        RecordDataExUtils.recordNumber1(context, "iccid", "order-2", "3", "provider");
        // The snapshot is taken before step e is written, as if the upload were still in flight.
        ArrayList sent = RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-1");
        RecordDataExUtils.recordNumberE(context, "0", "order-1");

        for (Object record : sent) {
            // Each id removes exactly one row.
            assertEquals(1, RecordDataExTableAdapter.deleteById(context, ((RecordModelEx) record).getId()));
        }

        ArrayList left = RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-1");
        assertEquals(Arrays.asList("e"), types(left));
        assertEquals("0", ((RecordModelEx) left.get(0)).getDataResult());
        assertEquals(1, RecordDataExTableAdapter.queryAllRecordByOrderId(context, "order-2").size());
    }

    @Test
    public void anUnknownOrderLosesAllItsSteps() {
        // CheckPayResultService drops the records of an order the server does not know (-19032).
        RecordDataExUtils.recordNumber1(context, "iccid", "gone", "3", "provider");
        RecordDataExUtils.recordNumber6(context, "sdk", "gone");
        RecordDataExUtils.recordNumber1(context, "iccid", "kept", "3", "provider");

        // Returns the number of rows removed: step 1 and step 6 of "gone".
        assertEquals(2, RecordDataExTableAdapter.deleteByOrderId(context, "gone"));

        assertNull(RecordDataExTableAdapter.queryAllRecordByOrderId(context, "gone"));
        assertEquals(1, RecordDataExTableAdapter.queryAllRecordByOrderId(context, "kept").size());
    }
}
