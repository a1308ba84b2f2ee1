/*
 * Handles the weekly alarm broadcasts scheduled by AlarmUtil by posting a notification whose tap
 * opens SplashActivity. Title and text come from string resources, and the notification uses a
 * fixed id, so each alarm replaces the previous notification if it is still shown.
 */
package com.lorlenex.spyx.wallpaper.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorlenex.spyx.wallpaper.R;
import com.lorlenex.spyx.wallpaper.ui.activity.SplashActivity;
import com.lorlenex.spyx.wallpaper.util.LogDebug;

public class AlarmReceiver extends BroadcastReceiver{
    private final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogDebug.i(TAG,"AlarmReceiver");
        // Id 1 is shared by both alarms, so the Wednesday and Saturday notifications overwrite
        // each other instead of stacking.
        showNotification(context, 1,context.getString(R.string.noti_title),context.getString(R.string.noti_msg));

    }

    private void showNotification(Context context, int id, String title, String text) {
        LogDebug.d(TAG, "showNotification: " + title + " " + text);
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications
        // and updates its extras.
        PendingIntent contentIntent =PendingIntent.getActivity(context, 0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and later drop notifications without a channel, so the channel is created
        // first; creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("alarm", "channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The channel id must match the one created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm");
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
        LogDebug.i(TAG,"test_reminder");
    }


}
