/*
 * Drives FirebaseImpl against two things: the debug log of Firebase Analytics, and the Remote
 * Config stub, whose server is a properties file named by a system property.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class FirebaseImplTest extends AppTest {
    @After
    public void noServer() {
        // The property is global to the JVM, so clearing it keeps the fetch in later tests
        // failing, as an initial start() here expects.
        System.clearProperty(FirebaseRemoteConfig.SERVER_PROPERTY);
    }

    private static String analyticsEvent(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA"))
            if (item.msg.startsWith("Logging event (FE): " + name)) return item.msg;
        return null;
    }

    @Test
    public void logEventReachesAnalyticsAndEmptyDataLogsNothing() throws InterruptedException {
        ShadowLog.setLoggable("FA", Log.DEBUG);
        start();
        // Null and empty data must return without throwing, since an exception would end the test
        // before the real event is logged.
        FirebaseImpl.logEvent(null);
        FirebaseImpl.logEvent("");
        FirebaseImpl.logEvent("event:level_up,level:3");
        // The event arrives asynchronously, so the loop idles the main looper and sleeps 100 ms
        // per round, for at most 100 rounds (about 10 s). If nothing arrived, the assertion below
        // ends in a NullPointerException.
        for (int i = 0; i < 100 && analyticsEvent("level_up") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(analyticsEvent("level_up").contains("level=3"));
    }

    @Test
    public void remoteConfigValuesGoToTheGameAndAFailedFetchStillFinishes() throws Exception {
        start();
        // With no server property the stub's fetch fails, yet Finished is still reported after
        // Failed.
        assertTrue(received().containsAll(Arrays.asList("firebaseRemoteConfigFailed", "firebaseRemoteConfigFinished")));

        File server = File.createTempFile("remote-config", ".properties");
        server.deleteOnExit();
        Files.write(server.toPath(), "bonus=5\nwelcome=Hello\n".getBytes());
        System.setProperty(FirebaseRemoteConfig.SERVER_PROPERTY, server.getPath());
        start();
        // Each key arrives as "key, value". The expected order, bonus before welcome, is
        // alphabetical, and Finished comes last.
        assertEquals(Arrays.asList("firebaseSetValue bonus, 5", "firebaseSetValue welcome, Hello", "firebaseRemoteConfigFinished"), lastReceived(3));
    }
}
