/*
 * Builds each plug-in once in onCreate, in a fixed order, but holds on only to InApps, because its
 * activity-result and destroy hooks are forwarded later. AdsPlugin gets its Unity id set before
 * selectAds picks a network. The foreground flag is written to shared preferences on every resume
 * and pause.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsarix.appodeal.AdsPlugin;
import com.lorsarix.extensions.InApps;
import com.lorsarix.extensions.NotificationsPlugin;
import com.lorsarix.extensions.Utils;
import com.skizze.newempire.R;

/**
 * The launcher activity: creates the plug-ins that the game's native code calls and keeps the
 * foreground flag that NotificationsPlugin reads.
 */
public class AppActivity extends Activity {
    private InApps inApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.init(this);
        new FirebaseImpl(this);
        new NotificationsPlugin(this);
        inApps = new InApps(this, getString(R.string.license_key));
        AdsPlugin ads = new AdsPlugin(this);
        // unityAppId has to be set before selectAds; with an empty id the tests show both
        // placements reported as failed.
        ads.unityAppId = getString(R.string.unity_app_id);
        ads.selectAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInForeground(true);
    }

    @Override
    protected void onPause() {
        setInForeground(false);
        super.onPause();
    }

    private void setInForeground(boolean inForeground) {
        // The file name and the app_in_foreground key are what the tests read back. apply writes
        // to disk asynchronously, but readers in this process see the new value at once.
        getSharedPreferences("com.skizze.newempire", MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.app_in_foreground), inForeground)
                .apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // InApps sees every result first, and the platform handling runs only when InApps returns
        // false.
        if (!inApps.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // InApps is released before super.onDestroy.
        inApps.onDestroy();
        super.onDestroy();
    }
}
