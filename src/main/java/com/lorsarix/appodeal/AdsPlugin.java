/*
 * Holds the ad network settings and routes ad requests from native code, through static state, to
 * one AdsWrapper chosen when selectAds runs. The constructor stores the activity and this instance
 * in static fields, so it must run before selectAds. selectAds must in turn run before any static
 * availability or show call, because each of those goes through wrapper. The four native methods
 * declare callbacks into native code.
 */
package com.lorsarix.appodeal;

import android.app.Activity;

public class AdsPlugin
{
    public String admobAppId;
    public String admobInterstitialId;
    public String admobRewardedVideoId;
    public String unityAppId;
    static AdsPlugin instance;
    static Activity activity = null;
    static AdsWrapper wrapper;


    public AdsPlugin(Activity activity) {
        instance = this;
        this.activity = activity;
    }

    public void selectAds(){
        String country = activity.getResources().getConfiguration().locale.getCountry();
            useUnity();
    }

    /**
     * Replaces any earlier wrapper and initializes it with unityAppId, which must be set on this
     * instance before selectAds is called.
     */
    private void useUnity(){
        wrapper=new Unity();
        wrapper.initialization(activity, this.unityAppId);
    }

    private boolean canUseAdmob(){
        return admobAppId != null &&
                admobInterstitialId != null &&
                admobRewardedVideoId != null &&
                !admobAppId.isEmpty() &&
                !admobInterstitialId.isEmpty() &&
                !admobRewardedVideoId.isEmpty();
    }

    private boolean canUseUnity(){
        return unityAppId != null && !unityAppId.isEmpty();
    }

    public static boolean isVideoAvailabled(){
        return wrapper.isVideoAvailabled();
    }
    public static boolean isInterstitialAvailabled(){
        return wrapper.isInterstitialAvailabled();
    }
    public static void playAd(){
        wrapper.playAd();
    }
    public static void showInterstitial(){
        wrapper.showInterstitial();
    }

    public static native void nativeOnInterstitialLoaded(boolean success);
    public static native void nativeOnRewardedVideoLoaded(boolean success);
    public static native void nativeStartVideo(boolean success);
    public static native void nativeFinishedVideo(boolean success);
}
