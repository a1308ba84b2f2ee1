/*
 * Checks the popup path: a UnityAdsManager that was never initialised fails at once, and after
 * AdsManager.init a shown popup closes only once main-looper time passes.
 */
package com.lorlenex.spyx.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorlenex.spyx.wallpaper.ads.AdsManager;
import com.lorlenex.spyx.wallpaper.ads.callback.PopupAdsListener;
import com.lorlenex.spyx.wallpaper.ads.unity.UnityAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The listener bumps these counters, so each assertion checks how many times each callback
     * fired.
     */
    private int closed;
    private int failed;
    private final PopupAdsListener listener = new PopupAdsListener() {
        @Override
        public void OnClose() {
            closed++;
        }

        @Override
        public void OnShowFail() {
            failed++;
        }
    };

    @Test
    public void popupFailsBeforeInitAndClosesAfterItIsShown() {
        new UnityAdsManager().showPopup(listener);
        assertEquals(1, failed);

        AdsManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        AdsManager.getInstance().showPopup(listener);
        // There is no close yet, because the close comes later on the main looper and not during
        // showPopup.
        assertEquals(0, closed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, closed);
        // The failure count is still the single failure from before init.
        assertEquals(1, failed);
    }
}
