/*
 * Checks that ActiveRecordTableAdapter stores OprStaticsModel rows, reads them back in the order
 * they were inserted with their fields intact, and deletes all of them at once. emptyTable runs
 * before and after each test.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Operation statistics: sendActiveRecordRequests reads every row (updateTime in epoch seconds) and
 * the active-record thread clears the table once sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveRecordTableAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same method runs both before and after each test.
     */
    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        ActiveRecordTableAdapter.clearActiveRecord(context);
    }

    /**
     * count is set to 5 so that the test can show insert does not keep it.
     */
    private static OprStaticsModel statistic(String oprID, String resultCode, long delay, String updateTime) {
        OprStaticsModel model = new OprStaticsModel();
        model.oprID = oprID;
        model.resultCode = resultCode;
        model.delay = delay;
        model.count = 5;
        model.updateTime = updateTime;
        return model;
    }

    @Test
    public void storedStatisticsAreReadInOrderAndClearedAfterSending() {
        // updateTime is passed as a string of epoch seconds and is read back unchanged.
        ActiveRecordTableAdapter.insert(context, statistic("login", "0", 320, "1704067200"));
        ActiveRecordTableAdapter.insert(context, statistic("pay", "-1", 80, "1704153600"));

        List<OprStaticsModel> stored = ActiveRecordTableAdapter.query(context);
        assertEquals(2, stored.size());
        OprStaticsModel login = stored.get(0);
        assertEquals("login", login.oprID);
        assertEquals("0", login.resultCode);
        assertEquals(320, login.delay);
        // A new row counts one occurrence, whatever the model says.
        assertEquals(1, login.count);
        assertEquals("1704067200", login.updateTime);
        assertEquals("pay", stored.get(1).oprID);

        // clearActiveRecord returns the number of rows it deleted, here the 2 inserted above.
        assertEquals(2, ActiveRecordTableAdapter.clearActiveRecord(context));
        assertTrue(ActiveRecordTableAdapter.query(context).isEmpty());
    }
}
