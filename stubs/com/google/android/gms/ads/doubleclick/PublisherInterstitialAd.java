/* Stand-in for Google's play-services-ads interstitial, which is not served here: only its type is used. */
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
