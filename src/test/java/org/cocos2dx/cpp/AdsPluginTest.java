/*
 * Checks, through the Unity Ads stub, that AdsPlugin reports both placements loaded and plays a
 * rewarded video to completion. Also checks that an empty Unity id reports both placements as
 * failed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import com.lorsarix.appodeal.AdsPlugin;

import org.junit.Test;

import java.util.Arrays;

public class AdsPluginTest extends AppTest {
    @Test
    public void unityAdsLoadAndPlay() {
        start();
        assertTrue(received().containsAll(Arrays.asList("nativeOnRewardedVideoLoaded true", "nativeOnInterstitialLoaded true")));
        assertTrue(AdsPlugin.isVideoAvailabled() && AdsPlugin.isInterstitialAvailabled());
        AdsPlugin.playAd();
        assertEquals(Arrays.asList("nativeStartVideo true", "nativeFinishedVideo true"), lastReceived(2));
    }

    @Test
    public void emptyUnityIdLoadsNothing() {
        // The stub's initialize clears its ready set, so the placements made ready by start() are
        // lost.
        AdsPlugin ads = new AdsPlugin(start().get());
        ads.unityAppId = "";
        ads.selectAds();
        assertEquals(Arrays.asList("nativeOnRewardedVideoLoaded false", "nativeOnInterstitialLoaded false"), lastReceived(2));
        assertFalse(AdsPlugin.isVideoAvailabled() || AdsPlugin.isInterstitialAvailabled());
    }
}
