package util;

import com.typesafe.config.ConfigFactory;

public class Configurations {

    // A system property of the same key overrides application.conf
    public static String getString(final String key) {
        // Throws ConfigException.Missing for an absent key and never returns null.
        return ConfigFactory.load().getString(key);
    }
}
