/*
 * Checks Utils' static helpers against the activity that onCreate gave to Utils.init. Covers view
 * intents for a URL and the store page, connectivity, vibration length, the device id, the version
 * name, and Validate, which finishes the activity when no signature tag matches.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.lorsarix.extensions.Utils;

import org.junit.Test;

public class UtilsTest extends AppTest {
    @Test
    public void openUrlAndStorePageStartAViewIntent() {
        AppActivity activity = start().get();
        Utils.openUrl("https://example.com/news");
        // Each call starts its own activity, so each intent is taken from the shadow in turn.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/news", page.getDataString());
        Utils.openStorePage();
        assertEquals("market://details?id=com.skizze.newempire", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void networkVibratorDeviceIdAndVersion() {
        AppActivity activity = start().get();
        assertTrue(Utils.isInternetAvailable());
        // A null active network is how the shadow models no connection, and isInternetAvailable
        // then answers false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utils.isInternetAvailable());
        Utils.vibrate(0.25f);
        // vibrate takes seconds, so 0.25f becomes 250 ms.
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The device id is the ANDROID_ID secure setting, returned as stored.
        assertEquals("a1b2c3d4e5f60718", Utils.getDeviceId());
        assertEquals("1.0", Utils.getVersionName());
    }

    @Test
    public void validateFinishesTheActivityOnlyWhenNoTagMatches() {
        AppActivity activity = start().get();
        // Swaps in one signature made of the bytes of "abc", so its SHA-1 is known in advance.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[] { new Signature("abc".getBytes()) };
        // With no tags at all, Validate leaves the activity running.
        Utils.Validate();
        assertFalse(activity.isFinishing());
        // SHA-1 of "abc", in upper case.
        Utils.Validate("A9993E364706816ABA3E25717850C26C9CD0D89D");
        // A matching tag in upper-case hex keeps the activity alive.
        assertFalse(activity.isFinishing());
        // Only a call where no tag matches finishes the activity.
        Utils.Validate("0000000000000000000000000000000000000000");
        assertTrue(activity.isFinishing());
    }
}
