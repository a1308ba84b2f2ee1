/*
 * Callback for reporting that a banner ad failed to load.
 */
package com.lorlenex.spyx.wallpaper.ads.callback;

public interface BannerAdsListener {
    void OnLoadFail();
}
