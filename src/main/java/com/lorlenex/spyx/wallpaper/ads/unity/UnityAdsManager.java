/*
 * Shows Unity popup ads and reports the outcome through a PopupAdsListener. init must run first
 * with an Activity: it reads the placement ids from resources, starts the SDK and registers one
 * listener for SDK events. showPopup stores the caller's listener and, if the popup placement is
 * ready, shows it after a short delay; otherwise it reports failure at once. When the popup
 * placement later finishes, the SDK callback sends OnClose to whichever listener was stored most
 * recently.
 */
package com.lorlenex.spyx.wallpaper.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lorlenex.spyx.wallpaper.R;
import com.lorlenex.spyx.wallpaper.ads.callback.PopupAdsListener;
import com.lorlenex.spyx.wallpaper.util.LogDebug;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsManager {
    private final String TAG = getClass().getSimpleName();

    private String app_id = "";
    private String banner_id = "";
    private String popup_id = "";
    private Activity mActivity;
    private long mPreviousTime = 0;
    private PopupAdsListener mPopupListener;

    public void init(Context context, boolean isShowDebug){
        // The context is cast directly, so passing a non-Activity context throws
        // ClassCastException.
        mActivity = (Activity)context;
        app_id = context.getString(R.string.unity_game_id);
        banner_id = context.getString(R.string.unity_banner_id);
        popup_id = context.getString(R.string.unity_popup_id);
        UnityAds.initialize(mActivity, app_id, isShowDebug);
        // Every call to init registers another listener with the SDK.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                LogDebug.i(TAG,"onUnityAdsReady " + placementId);
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                LogDebug.i(TAG,"onUnityAdsStart " + placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                LogDebug.i(TAG,"onUnityAdsFinish " + placementId);

                // Only the popup placement triggers OnClose; finishState is not checked, so a
                // skipped ad and a completed ad both report a close.
                if(popup_id.equals(placementId)) {
                    if(mPopupListener != null) {
                        mPopupListener.OnClose();
                    }
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                LogDebug.i(TAG,"onUnityAdsError " + message);
            }
        });
    }

    public void showPopup(PopupAdsListener listener){
        // Replaces any earlier listener, which then gets no close callback.
        mPopupListener = listener;
        LogDebug.i(TAG,"showPopup");
        if (UnityAds.isReady(popup_id)) {
            LogDebug.i(TAG,"showPopup ready " + popup_id);
            // new Handler() uses the calling thread's Looper, so showPopup must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.show(mActivity, popup_id);
                    // Set when the delayed show actually runs, 300 ms after showPopup, not when
                    // showPopup is called.
                    mPreviousTime = System.currentTimeMillis();
                }
            }, 300);
        }else {
            LogDebug.i(TAG,"showPopup fail");
            // Failure is reported synchronously, before showPopup returns.
            if(mPopupListener != null) {
                mPopupListener.OnShowFail();
            }
        }
    }

}
