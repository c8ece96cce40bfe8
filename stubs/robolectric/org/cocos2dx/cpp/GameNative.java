/*
 * Every call becomes one log line that AppTest.received reads back. Arguments are joined with ", "
 * in String.valueOf form, so a float price shows as "0.99" and a boolean as "true".
 */
package org.cocos2dx.cpp;

import android.text.TextUtils;
import android.util.Log;

import com.lorsarix.appodeal.AdsPlugin;
import com.lorsarix.extensions.InApps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ side: Robolectric shadows (listed in robolectric.properties) that
 * receive the plug-ins' native calls and log each under tag "game" with its arguments, e.g.
 * "nativeResultPurchase result:fail,errorcode:1,id:coins".
 */
public class GameNative {
    public static final String TAG = "game";

    static void receive(String method, Object... args) {
        Log.i(TAG, args.length == 0 ? method : method + " " + TextUtils.join(", ", args));
    }

    @Implements(FirebaseImpl.class)
    public static class Firebase {
        @Implementation
        protected static void firebaseSetValue(String key, String value) {
            receive("firebaseSetValue", key, value);
        }

        @Implementation
        protected static void firebaseRemoteConfigFailed() {
            receive("firebaseRemoteConfigFailed");
        }

        @Implementation
        protected static void firebaseRemoteConfigFinished() {
            receive("firebaseRemoteConfigFinished");
        }
    }

    @Implements(InApps.class)
    public static class Billing {
        @Implementation
        protected static void nativeResultDetails(boolean valid, float price, String priceText, String productId, String description, String title, String currency) {
            receive("nativeResultDetails", valid, price, priceText, productId, description, title, currency);
        }

        @Implementation
        protected static void nativeResultPurchase(String result) {
            receive("nativeResultPurchase", result);
        }
    }

    @Implements(AdsPlugin.class)
    public static class Ads {
        @Implementation
        protected static void nativeOnInterstitialLoaded(boolean success) {
            receive("nativeOnInterstitialLoaded", success);
        }

        @Implementation
        protected static void nativeOnRewardedVideoLoaded(boolean success) {
            receive("nativeOnRewardedVideoLoaded", success);
        }

        @Implementation
        protected static void nativeStartVideo(boolean success) {
            receive("nativeStartVideo", success);
        }

        @Implementation
        protected static void nativeFinishedVideo(boolean success) {
            receive("nativeFinishedVideo", success);
        }
    }
}
