/*
 * Exercises RecordDataTableAdapter with real dates. Each record is keyed by the day string that
 * TimeTools.getNextDay yields for its begin time. getDays lists the distinct keys, queryByNextDay
 * returns one key's rows in insertion order, and delete empties the table and returns the row
 * count. The second test follows the timer path, where getLastRecord finds the newest row and
 * update stretches its end time.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Online-time records: written by the record timer (Commplatform$54) with a day key, sent one day
 * at a time by sendRecordDataRequests and then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDataTableAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        // The database is process-wide: start empty and leave nothing to other tests.
        RecordDataTableAdapter.delete(context);
    }

    /**
     * Builds a local-time Date a given number of days back at an exact clock time, with
     * milliseconds zeroed, so the results do not depend on when the test runs.
     */
    private static Date daysAgoAt(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Both ends are formatted with getTimeByDay, but the day key comes from the begin time only,
     * so a record crossing midnight is filed under its start day.
     */
    private static RecordModel record(Date begin, Date end) {
        return new RecordModel(TimeTools.getTimeByDay(begin), TimeTools.getTimeByDay(end), TimeTools.getNextDay(begin));
    }

    @Test
    public void recordsAreSentOneCalendarDayAtATime() {
        Date dayStart = daysAgoAt(3, 0, 0, 0);
        Date dayEnd = daysAgoAt(3, 23, 59, 59);
        Date nextDayStart = daysAgoAt(2, 0, 0, 0);
        String day = TimeTools.getNextDay(dayStart);
        String nextDay = TimeTools.getNextDay(nextDayStart);
        // The first and last second of one day must share a key, and the next midnight must get a
        // different one; otherwise the grouping checks below would prove nothing.
        assertEquals(day, TimeTools.getNextDay(dayEnd));
        assertNotEquals(day, nextDay);

        // The late record of day three is inserted after the day-two record, so the day list and
        // the grouping must come from the key, not from insertion order.
        RecordDataTableAdapter.insert(context, record(dayStart, daysAgoAt(3, 1, 0, 0)));
        RecordDataTableAdapter.insert(context, record(nextDayStart, daysAgoAt(2, 0, 30, 0)));
        RecordDataTableAdapter.insert(context, record(daysAgoAt(3, 23, 0, 0), dayEnd));

        assertEquals(Arrays.asList(day, nextDay), RecordDataTableAdapter.getDays(context));
        // The request's range is the first record's begin to the last record's end.
        ArrayList<RecordModel> ofDay = RecordDataTableAdapter.queryByNextDay(context, day);
        assertEquals(2, ofDay.size());
        assertEquals(TimeTools.getTimeByDay(dayStart), ofDay.get(0).beginTime);
        assertEquals(TimeTools.getTimeByDay(dayEnd), ofDay.get(1).endTime);
        ArrayList<RecordModel> ofNextDay = RecordDataTableAdapter.queryByNextDay(context, nextDay);
        assertEquals(TimeTools.getTimeByDay(nextDayStart), ofNextDay.get(0).beginTime);

        // After sending, init clears the table.
        assertEquals(3, RecordDataTableAdapter.delete(context));
        // An empty table reads as null, not as an empty list, from both getDays and
        // queryByNextDay.
        assertNull(RecordDataTableAdapter.getDays(context));
        assertNull(RecordDataTableAdapter.queryByNextDay(context, day));
    }

    @Test
    public void aTimerTickExtendsTheRecordThatEndsWhereTheLastTickWas() {
        // Commplatform$54 inserts when there is no last record or it ends elsewhere.
        assertNull(RecordDataTableAdapter.getLastRecord(context));
        // Two records on the same key that do not touch: one ends at 10:05 and the next starts at
        // 11:00.
        RecordDataTableAdapter.insert(context, new RecordModel("20240101100000", "20240101100500", "20240102"));
        RecordDataTableAdapter.insert(context, new RecordModel("20240101110000", "20240101110500", "20240102"));

        RecordModel last = RecordDataTableAdapter.getLastRecord(context);
        assertEquals("20240101110500", last.endTime);
        // The model's beginTime is the last row's endTime and its day key is empty. The asserts
        // below show that update matched the 11:05 row, changed only its end to 11:10, kept its
        // begin and key, and reported 1 row.
        assertEquals(1, RecordDataTableAdapter.update(context, new RecordModel(last.endTime, "20240101111000", "")));

        last = RecordDataTableAdapter.getLastRecord(context);
        assertEquals("20240101110000", last.beginTime);
        assertEquals("20240101111000", last.endTime);
        assertEquals("20240102", last.nextDay);
        assertEquals("20240101100500",
                ((RecordModel) RecordDataTableAdapter.queryByNextDay(context, "20240102").get(0)).endTime);
    }
}
