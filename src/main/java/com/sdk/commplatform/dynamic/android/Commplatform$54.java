/*
 * Timer task that checks on each run whether the host app's package is the task in front and turns
 * that into day-based usage records in a local table. The static Commplatform.recordBeginDay is
 * shared state. The first run only seeds it with today's day string. A run where another package
 * is in front moves it to today. A run where the app is in front writes or extends records from
 * recordBeginDay to today, then advances it to today. Once seeded, runs do nothing while
 * Commplatform.activityManager is null.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.ActivityManager;

import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;

class Commplatform$54 extends TimerTask {
    final Commplatform platform;

    Commplatform$54(Commplatform commplatform) {
        platform = commplatform;
    }

    public void run() {
        Logger.d("NdCommplatform", "startRecordDataTimer");
        Logger.d("NdCommplatform", "beginTime = " + Commplatform.recordBeginDay);
        // The first run only seeds the begin day and stops, so no record is written until a later
        // tick finds the app in front.
        if (Commplatform.recordBeginDay == null) {
            Date date = new Date(System.currentTimeMillis());
            Commplatform.recordBeginDay = TimeTools.getTimeByDay(date);
            TimeTools.getNextDay(date);
            return;
        }

        if (Commplatform.activityManager == null) {
            return;
        }

        // getRunningTasks(1) returns at most the single most recent task, so index 0 is the one
        // currently in front.
        List runningTasks = Commplatform.activityManager.getRunningTasks(1);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            String packageName = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getPackageName();
            Logger.d("NdCommplatform", "currentActivity PkgName:" + packageName);
            Logger.d("NdCommplatform", "appPkgName:" + Commplatform.appPackageName);
            // Another package in front counts as offline: the begin day is moved to today, so the
            // next online tick counts from here.
            if (!packageName.equals(Commplatform.appPackageName)) {
                Date date = new Date(System.currentTimeMillis());
                Commplatform.recordBeginDay = TimeTools.getTimeByDay(date);
                String nextDate = TimeTools.getNextDay(date);
                Logger.d("NdCommplatform", "update beginTime = " + Commplatform.recordBeginDay);
                Logger.d("NdCommplatform", "nextDayOfBeginTime = " + nextDate);
                Logger.d("NdCommplatform", "offline");
                return;
            }
            Logger.d("NdCommplatform", "online");
            Date date = new Date(System.currentTimeMillis());
            String today = TimeTools.getTimeByDay(date);
            // An empty carryOverDate selects the single-record write below; any other value splits
            // the write into two records.
            String carryOverDate = TimeTools.getNextDay(date);

            RecordModel lastRecord = RecordDataTableAdapter.getLastRecord(Commplatform.appContext);
            // If the last stored record ends on recordBeginDay, this tick continues it and the
            // existing row is updated instead of a new one being inserted.
            boolean result = lastRecord != null && (Commplatform.recordBeginDay.equals(lastRecord.endTime));
            if (result) {
                Logger.d("NdCommplatform", "lastRecord  = " + lastRecord.toString());
                Logger.d("NdCommplatform", "continue");
                if (carryOverDate.equals("")) {
                    RecordModel model = new RecordModel(Commplatform.recordBeginDay, today, "");
                    RecordDataTableAdapter.update(Commplatform.appContext, model);
                } else {
                    RecordModel model = new RecordModel(Commplatform.recordBeginDay, "", "");
                    RecordModel nextModel = new RecordModel("", today, carryOverDate);
                    RecordDataTableAdapter.update(Commplatform.appContext, model);
                    RecordDataTableAdapter.insert(Commplatform.appContext, nextModel);
                }
            } else {
                Logger.d("NdCommplatform", "not continue");
                if (carryOverDate.equals("")) {
                    RecordModel model = new RecordModel(Commplatform.recordBeginDay, today, "");
                    RecordDataTableAdapter.insert(Commplatform.appContext, model);
                } else {
                    RecordModel model = new RecordModel(Commplatform.recordBeginDay, "", "");
                    RecordModel nextModel = new RecordModel("", today, carryOverDate);
                    RecordDataTableAdapter.insert(Commplatform.appContext, model);
                    RecordDataTableAdapter.insert(Commplatform.appContext, nextModel);
                }
            }
            // Advancing the begin day to today means the next online tick compares the last
            // record's end with today instead of the older day.
            Commplatform.recordBeginDay = today;
        }
    }
}
