/*
 * Checks that FullscreenActivity picks a light theme by default and a dark one when the theme_dark
 * preference is true. Also checks that a theme-change notice recreates an open activity that keeps
 * the dark theme.
 */
package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.lorlenex.spyx.wallpaper.observables.ThemeChangeObservable;
import com.lorlenex.spyx.wallpaper.ui.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Resolves the theme's isLightTheme attribute; nonzero data means light.
     */
    private boolean isLight(FullscreenActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void darkPreferencePicksDarkThemeAndANoticeRecreates() {
        // Activities of earlier tests were never destroyed, so they still observe.
        ThemeChangeObservable.getInstance().deleteObservers();
        assertTrue(isLight(Robolectric.buildActivity(FullscreenActivity.class).setup().get()));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("theme_dark", true).commit();
        // The controller is kept because, after recreation, get returns the new instance.
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        FullscreenActivity dark = controller.get();
        assertFalse(isLight(dark));

        ThemeChangeObservable.getInstance().notifyThemeChanged();
        // Idling the main looper lets the recreation finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dark.isDestroyed());
        // The old instance is destroyed and the controller now holds a new one, built again with
        // the dark theme.
        assertNotSame(dark, controller.get());
        assertFalse(isLight(controller.get()));
    }
}
