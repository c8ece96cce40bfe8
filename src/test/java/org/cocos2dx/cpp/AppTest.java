/*
 * Base for the Robolectric tests. start runs AppActivity through its full create, start and resume
 * setup and then drains the main looper. received and lastReceived read back the calls that the
 * GameNative shadows logged under GameNative.TAG, in order, as plain strings.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app once its permissions are granted, as an installer would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ActivityController<AppActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs whatever was posted to the main looper during setup, so callbacks queued there are
        // logged before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The native calls that the game side received in this test, in order. */
    static List<String> received() {
        List<String> calls = new ArrayList<>();
        // The log covers the whole test, so calls from every start() in one test accumulate here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameNative.TAG))
            calls.add(item.msg);
        return calls;
    }

    static List<String> lastReceived(int count) {
        List<String> calls = received();
        // With fewer than count calls, the negative start index throws IndexOutOfBoundsException.
        // For 5 calls and count 2, it returns the calls at indexes 3 and 4.
        return calls.subList(calls.size() - count, calls.size());
    }
}
