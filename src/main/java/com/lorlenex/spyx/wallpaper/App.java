/*
 * Application entry point that, when the process starts and before any activity is created, runs
 * three initialisation calls in order, passing this application to each.
 */
package com.lorlenex.spyx.wallpaper;

import androidx.multidex.MultiDexApplication;

import com.lorlenex.spyx.wallpaper.db.DBHelper;
import com.lorlenex.spyx.wallpaper.protect.Protector;
import com.lorlenex.spyx.wallpaper.util.SharedPreferenceUtil;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Protector.c().d(this);
        SharedPreferenceUtil.getInstance().init(this);
        DBHelper.getInstance().initDatabase(this);
    }

}
