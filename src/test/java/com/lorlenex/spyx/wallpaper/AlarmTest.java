/*
 * Checks the weekly reminder alarms that AlarmUtil schedules and that a boot broadcast also
 * schedules. Also checks that a firing alarm posts a notification that opens the splash.
 */
package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lorlenex.spyx.wallpaper.alarm.AlarmUtil;
import com.lorlenex.spyx.wallpaper.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the alarms the shadow AlarmManager has recorded, afresh on each call.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void saturdayAndWednesdayAlarmsAreScheduledOnce() {
        AlarmUtil.getInstance().startAlarm(app);
        // A second call must not add alarms: two remain, so the second scheduling replaces the
        // first rather than adding to it.
        AlarmUtil.getInstance().startAlarm(app);

        assertEquals(2, alarms().size());
        Calendar calendar = Calendar.getInstance();
        Integer[] days = new Integer[2];
        for (int i = 0; i < 2; i++) {
            ScheduledAlarm alarm = alarms().get(i);
            // INTERVAL_DAY * 7 is 604,800,000 ms, one repeat a week.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
            calendar.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(20, calendar.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, calendar.get(Calendar.MINUTE));
            days[i] = calendar.get(Calendar.DAY_OF_WEEK);
        }
        // Sorting makes the check independent of the order the alarms were scheduled in; WEDNESDAY
        // (4) comes before SATURDAY (7).
        Arrays.sort(days);
        assertEquals(Arrays.asList(Calendar.WEDNESDAY, Calendar.SATURDAY), Arrays.asList(days));
    }

    @Test
    public void bootSchedulesTheAlarmsAndAnAlarmPostsTheReminder() throws Exception {
        // Limiting the broadcast to the app's package delivers it to the app's own boot receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().size());

        // Sending the first alarm's PendingIntent does what the alarm firing would do.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.noti_title), shadowOf(posted.get(0)).getContentTitle().toString());
        // The notification's content intent is read back to check that it opens SplashActivity.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
