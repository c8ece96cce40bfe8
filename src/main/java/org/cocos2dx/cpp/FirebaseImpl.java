/*
 * Connects native code to Firebase Analytics and Remote Config. The constructor stores the
 * activity and the analytics instance statically and starts a config fetch. logEvent uses that
 * analytics instance, so it must follow construction. When the fetch completes, every config key
 * is pushed to native code before the finish call, and a failure is also reported through its own
 * native callback.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorsarix.extensions.ParamCollection;

import java.util.Map;

public class FirebaseImpl {
    private static AppActivity activity;
    private static FirebaseAnalytics mFirebaseAnalytics;


    public FirebaseImpl(AppActivity activity) {
        this.activity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        requestRemoteConfig();
    }

    /**
     * Parses data with ParamCollection; the "event" entry names the event, and every other entry
     * becomes a string parameter of it.
     */
    public static void logEvent(String data) {
        if (data==null || data.isEmpty()) return;

        ParamCollection collection = new ParamCollection();
        collection.fromString(data);
        String eventName=collection.value("event");
        Map<String,String> map = collection.Map();
        map.remove("event");

        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    private static void requestRemoteConfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Cache expiration 0 asks for fresh values on each fetch; the listeners are bound to the
        // activity, so they are removed when it stops.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
                // Runs even when the fetch failed, then pushing the previously activated or
                // default values; on failure firebaseRemoteConfigFailed is called as well.
                onGotRemoteConfig();
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                firebaseRemoteConfigFailed();
            }
        });

    }

    private static void onGotRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The empty prefix matches every key.
        for (String key:mFirebaseRemoteConfig.getKeysByPrefix("")) {
            firebaseSetValue(key,mFirebaseRemoteConfig.getString(key));
        }
        firebaseRemoteConfigFinished();
    }


    public static native void firebaseSetValue(String key, String value);
    public static native void firebaseRemoteConfigFailed();
    public static native void firebaseRemoteConfigFinished();
}
