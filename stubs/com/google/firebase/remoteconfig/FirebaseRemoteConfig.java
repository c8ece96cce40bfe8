package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Remote Config, which no registry serves. Its server is the properties file
 * that the system property firebase.remoteconfig.server names: fetch reads it into the fetched
 * values, activateFetched makes them active, and the getters read the active ones.
 */
public class FirebaseRemoteConfig {
    public static final String SERVER_PROPERTY = "firebase.remoteconfig.server";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Settings are dropped here. Firebase applies them.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Properties values = new Properties();
        try (Reader server = new FileReader(System.getProperty(SERVER_PROPERTY, ""))) {
            values.load(server);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : active.stringPropertyNames())
            if (key.startsWith(prefix)) keys.add(key);
        return keys;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
