package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK, which no registry here serves; it shows no ad. initialize with
 * a game id makes the game's placements ready and reports each to the listener; an empty id is an
 * initialisation error. show on a ready placement reports its start and its completed finish.
 */
public class UnityAds {
    public enum FinishState { COMPLETED }
    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final String[] PLACEMENTS = { "rewardedVideo", "video" };
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        ready.clear();
        if (gameId == null || gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "game id is empty");
            return;
        }
        // Reports ready at once, inside initialize. The Unity Ads SDK reports readiness later,
        // asynchronously.
        for (String placementId : PLACEMENTS) {
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
