/*
 * Schedules both weekly alarms again on any broadcast it receives, without checking the action,
 * because AlarmManager alarms are cleared when the device reboots.
 */
package com.lorlenex.spyx.wallpaper.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver{
    private final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtil.getInstance().startAlarm(context);

    }


}
