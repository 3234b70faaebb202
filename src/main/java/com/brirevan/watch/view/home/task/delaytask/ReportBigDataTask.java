/*
 * Schedules one broadcast to BigDataReportReceiver through AlarmManager, set to wake the device at
 * a random time between 60 and 119 minutes from now.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirevan.watch.receiver.bigdata.BigDataReportReceiver;

import java.util.Calendar;
import java.util.Random;

/**
 * 大数据上报发送调度Task
 *
 */
public class ReportBigDataTask extends LauncherTask {

    private static final String TAG = "ReportBigDataTask";

    public ReportBigDataTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        scheduleReport();
    }

    /**
     * 大数据上报调度
     */
    private void scheduleReport() {
        Intent intent = new Intent(context, BigDataReportReceiver.class);
        intent.setAction("com.brirevan.watch.receiver.bigdata.report");
        // Request code 0 with the same action and receiver yields a matching PendingIntent on each
        // run. Scheduling again therefore replaces the earlier pending alarm instead of adding a
        // second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        // nextInt(60) gives 0 to 59, and 60 is added, so the delay is 60 to 119 minutes. For
        // example, a draw of 25 puts the alarm 85 minutes after now.
        int beginMinute = new Random().nextInt(60);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, beginMinute + 60);

        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

    }
}
