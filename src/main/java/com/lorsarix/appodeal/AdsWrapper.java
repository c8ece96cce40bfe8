package com.lorsarix.appodeal;

import android.app.Activity;

/**
 * An ads network behind AdsPlugin's static calls.
 */
public interface AdsWrapper
{
    /**
     * playAd shows the rewarded video; showInterstitial shows the interstitial.
     */
    void initialization(Activity activity, String appId);
    boolean isVideoAvailabled();
    boolean isInterstitialAvailabled();
    void playAd();
    void showInterstitial();
}
