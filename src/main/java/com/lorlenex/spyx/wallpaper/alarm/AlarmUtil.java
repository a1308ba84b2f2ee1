/*
 * Schedules two weekly repeating alarms that broadcast to AlarmReceiver: Saturday and Wednesday at
 * 20:00. Each alarm uses its own PendingIntent request code, so both can exist together even
 * though their Intents are identical. Before scheduling, each method checks whether its
 * PendingIntent already exists and, if so, leaves the existing alarm alone, which makes startAlarm
 * safe to call repeatedly.
 */
package com.lorlenex.spyx.wallpaper.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorlenex.spyx.wallpaper.util.LogDebug;

import java.util.Calendar;

public class AlarmUtil {
    private final String TAG = getClass().getName();

    /**
     * The request codes must differ; with the same code, both alarms would map to one
     * PendingIntent and the second would replace the first.
     */
    private int ALARM_CODE_WEEKEND = 1;
    private int ALARM_CODE_WED = 2;

    private static AlarmUtil instance;
    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static AlarmUtil getInstance() {
        if (instance == null) {
            instance = new AlarmUtil();
        }
        return instance;
    }

    private void startWedAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which is taken to
        // mean that this alarm has not been scheduled yet.
        boolean isActivated = PendingIntent.getBroadcast(context, ALARM_CODE_WED, intent, PendingIntent.FLAG_NO_CREATE) != null;
        if (!isActivated) {
            LogDebug.i(TAG,"alarm not activated");
            // FLAG_CANCEL_CURRENT cancels any stale PendingIntent with this code and creates a new
            // one.
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_CODE_WED, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the day, hour and minute are set within the current week, a time already past
            // moves to the next week. Seconds and milliseconds keep their current values.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            // Example: on Thursday at 10:00, Wednesday 20:00 of the current week is yesterday, so
            // one week is added and the alarm first fires next Wednesday at 20:00.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
            // The interval is 7 × 86,400,000 = 604,800,000 ms; inexact repeating lets the system
            // delay or batch delivery, and RTC_WAKEUP wakes the device.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY *7, sender);
        }else {
            LogDebug.i(TAG,"alarm activated");
        }
    }

    private void startWeekendAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        boolean isActivated = PendingIntent.getBroadcast(context, ALARM_CODE_WEEKEND, intent, PendingIntent.FLAG_NO_CREATE) != null;
        if (!isActivated) {
            LogDebug.i(TAG,"alarm not activated");
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_CODE_WEEKEND, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Example: on Saturday at 21:00, today's 20:00 has passed, so the first trigger moves
            // to next Saturday at 20:00.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY *7, sender);
        }else {
            LogDebug.i(TAG,"alarm activated");
        }
    }


    public void startAlarm(Context context){
        // The two alarms are scheduled independently; either one may already exist and be skipped.
        startWeekendAlarm(context);
        startWedAlarm(context);
    }

}
