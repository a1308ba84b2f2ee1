/*
 * Common base for the app's activities: it makes the window fullscreen, applies a light or dark
 * theme from the "theme_dark" preference, and owns a progress dialog that subclasses can show and
 * hide. It observes ThemeChangeObservable from onCreate to onDestroy and recreates itself on any
 * notification, which reruns onCreate with the new theme.
 */
package com.lorlenex.spyx.wallpaper.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorlenex.spyx.wallpaper.R;
import com.lorlenex.spyx.wallpaper.observables.ThemeChangeObservable;
import com.lorlenex.spyx.wallpaper.ui.dialog.CustomProgressDialog;
import com.lorlenex.spyx.wallpaper.util.LogDebug;
import com.lorlenex.spyx.wallpaper.util.SharedPreferenceUtil;

import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity implements Observer {
    private final String TAG = getClass().getSimpleName();
    private CustomProgressDialog mProgressDialog;

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ThemeChangeObservable.getInstance().addObserver(this);
        // Subclasses must call setContentView after super.onCreate, since setTheme only affects
        // views inflated afterwards.
        boolean dark = SharedPreferenceUtil.getInstance().getBoolean("theme_dark", false);
        if (dark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        mProgressDialog = new CustomProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the shared observable from holding, and recreating, a destroyed
        // activity.
        ThemeChangeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showProgressDialog() {
        mProgressDialog.show(getSupportFragmentManager(), "progress");
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ThemeChangeObservable) {
            recreate();
        }
    }
}
