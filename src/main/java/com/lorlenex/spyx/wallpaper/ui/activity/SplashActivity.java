/*
 * Starts the ads and the alarms, then runs the feed update. When the update reports success, the
 * stored photos become the shared viewer list and the viewer opens at position 0.
 */
package com.lorlenex.spyx.wallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlenex.spyx.wallpaper.ads.AdsManager;
import com.lorlenex.spyx.wallpaper.alarm.AlarmUtil;
import com.lorlenex.spyx.wallpaper.db.CachePhotoList;
import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.model.Photo;
import com.lorlenex.spyx.wallpaper.task.UpdatePhotoTask;

import java.util.ArrayList;

/**
 * The launcher activity: starts the ads and the weekly reminder, updates the feed, then opens the
 * viewer at the first stored photo.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.getInstance().init(this);
        AlarmUtil.getInstance().startAlarm(this);
        new UpdatePhotoTask(this, new UpdatePhotoTask.Listener() {
            @Override
            public void OnFetchDataSuccess() {
                ArrayList<Photo> photos = DBHelper.getInstance().getPhotos();
                // With nothing stored, the splash stays open and no viewer starts.
                if (photos.isEmpty()) {
                    return;
                }
                // The viewer reads its photos from this shared list, so the list must be filled
                // before startActivity.
                CachePhotoList.getInstance().setCacheList(photos);
                Intent intent = new Intent(SplashActivity.this, FullscreenActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so going back from the viewer
                // does not return to it.
                finish();
            }
        }).execute();
    }
}
