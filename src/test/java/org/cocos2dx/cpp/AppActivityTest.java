/*
 * Starts the app and checks three things: ads and remote config reached the game side, Utils can
 * open the store page, and pause and resume flip the foreground flag.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsarix.extensions.Utils;
import com.skizze.newempire.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AppActivityTest extends AppTest {
    @Test
    public void startJoinsThePluginsAndKeepsTheForegroundFlag() {
        ActivityController<AppActivity> controller = start();
        AppActivity activity = controller.get();
        // Each start() runs AppActivity.onCreate, which builds every plug-in, so one start is
        // enough to see their calls.
        assertTrue(received().contains("nativeOnRewardedVideoLoaded true"));
        assertTrue(received().contains("firebaseRemoteConfigFinished"));
        Utils.openStorePage();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        SharedPreferences prefs = activity.getSharedPreferences("com.skizze.newempire", Context.MODE_PRIVATE);
        String flag = activity.getString(R.string.app_in_foreground);
        controller.pause();
        // Each default is the opposite of the expected value, so a missing key fails the assertion
        // instead of passing.
        assertFalse(prefs.getBoolean(flag, true));
        controller.resume();
        assertTrue(prefs.getBoolean(flag, false));
    }
}
