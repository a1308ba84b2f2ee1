package com.lorlenex.spyx.wallpaper.ads;

import android.app.Activity;

import com.lorlenex.spyx.wallpaper.ads.callback.PopupAdsListener;
import com.lorlenex.spyx.wallpaper.ads.unity.UnityAdsManager;

/**
 * The app's entry to its ads, handed on to Unity Ads. The SDK is initialised once, with the first
 * activity that asks.
 */
public class AdsManager {
    private static AdsManager instance;
    private final UnityAdsManager mUnityAdsManager = new UnityAdsManager();
    private boolean mInitialised = false;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (!mInitialised) {
            mInitialised = true;
            mUnityAdsManager.init(activity, false);
        }
    }

    public void showPopup(PopupAdsListener listener) {
        mUnityAdsManager.showPopup(listener);
    }
}
