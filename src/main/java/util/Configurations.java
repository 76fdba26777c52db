package util;

import com.typesafe.config.ConfigFactory;

public class Configurations {

    /**
     * Reads application.conf; a system property of the same key overrides it.
     */
    public static String getString(final String key) {
        return ConfigFactory.load().getString(key);
    }
}
