/*
 * Adapts the Unity Ads SDK to AdsWrapper. The activity given to initialization is kept for the
 * later show calls. Readiness is asked of the SDK on each query, and the SDK's listener callbacks
 * become AdsPlugin native calls, chosen by placement id.
 */
package com.lorsarix.appodeal;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads: placement "rewardedVideo" is the rewarded video, "video" the interstitial; the SDK's
 * callbacks go to AdsPlugin's natives.
 */
public class Unity implements AdsWrapper, IUnityAdsListener
{
    private static final String REWARDED_VIDEO = "rewardedVideo";
    private static final String INTERSTITIAL = "video";
    /**
     * Null until initialization runs, and playAd and showInterstitial pass it to UnityAds.show, so
     * initialization has to come first.
     */
    private Activity activity;

    @Override
    public void initialization(Activity activity, String appId) {
        this.activity = activity;
        UnityAds.initialize(activity, appId, this);
    }

    @Override
    public boolean isVideoAvailabled() {
        return UnityAds.isReady(REWARDED_VIDEO);
    }

    @Override
    public boolean isInterstitialAvailabled() {
        return UnityAds.isReady(INTERSTITIAL);
    }

    @Override
    public void playAd() {
        UnityAds.show(activity, REWARDED_VIDEO);
    }

    @Override
    public void showInterstitial() {
        UnityAds.show(activity, INTERSTITIAL);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        if (REWARDED_VIDEO.equals(placementId))
            AdsPlugin.nativeOnRewardedVideoLoaded(true);
        else if (INTERSTITIAL.equals(placementId))
            AdsPlugin.nativeOnInterstitialLoaded(true);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Only the rewarded placement reports a start. An interstitial's start reaches no native
        // call.
        if (REWARDED_VIDEO.equals(placementId))
            AdsPlugin.nativeStartVideo(true);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (REWARDED_VIDEO.equals(placementId))
            AdsPlugin.nativeFinishedVideo(result == UnityAds.FinishState.COMPLETED);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The error callback carries no placement id, so any error, including a failed show,
        // reports both placements as not loaded.
        AdsPlugin.nativeOnRewardedVideoLoaded(false);
        AdsPlugin.nativeOnInterstitialLoaded(false);
    }
}
