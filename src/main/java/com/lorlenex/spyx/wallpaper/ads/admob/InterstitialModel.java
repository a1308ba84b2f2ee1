/*
 * Holds one interstitial ad and its display state, with setters that return this so several can be
 * chained in one expression. Starts with isShow true, isReloaded false and lastTimeShow 0, and
 * nothing in this class changes them except the setters.
 */
package com.lorlenex.spyx.wallpaper.ads.admob;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class InterstitialModel {
    /**
     * Null until setAd is called, so getAd returns null before then.
     */
    private PublisherInterstitialAd ad;
    private boolean isShow = true;
    private boolean isReloaded = false;
    /**
     * A timestamp in whatever unit callers pass; 0 means no time has been recorded.
     */
    private long lastTimeShow = 0;

    public PublisherInterstitialAd getAd() {
        return ad;
    }

    public long getLastTimeShow() {
        return lastTimeShow;
    }

    public boolean isReloaded() {
        return isReloaded;
    }

    public boolean isShow() {
        return isShow;
    }

    public InterstitialModel setAd(PublisherInterstitialAd ad) {
        this.ad = ad;
        return this;
    }

    public InterstitialModel setLastTimeShow(long lastTimeShow) {
        this.lastTimeShow = lastTimeShow;
        return this;
    }

    public InterstitialModel setReloaded(boolean reloaded) {
        isReloaded = reloaded;
        return this;
    }

    public InterstitialModel setShow(boolean show) {
        isShow = show;
        return this;
    }
}
