/*
 * Callback for a popup ad, told when it closes or cannot be shown.
 */
package com.lorlenex.spyx.wallpaper.ads.callback;

public interface PopupAdsListener {
    void OnClose();

    void OnShowFail();
}
