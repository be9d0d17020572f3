// Stand-in for Firebase Remote Config (not served): values come from a local properties file,
// stubs/remote-config.properties (or the file the system property phaneroo.remoteconfig names),
// else from the defaults the app sets.
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Properties defaults = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.setProperty(e.getKey(), String.valueOf(e.getValue()));
    }

    public String getString(String key) {
        Properties values = new Properties(defaults);
        try (InputStream in = new FileInputStream(System.getProperty("phaneroo.remoteconfig", "stubs/remote-config.properties"))) {
            values.load(in);
        } catch (IOException e) {
            // no settings file: defaults only
        }
        return values.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
