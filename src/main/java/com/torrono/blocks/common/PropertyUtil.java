/*
 * Looks up a setting first as a JVM system property, then as an environment variable of the same
 * name, and falls back to a default only when neither is set.
 */
package com.torrono.blocks.common;

public final class PropertyUtil {

    private PropertyUtil() {}

    public static String getPropertyOrEnv(String name) {
        return System.getProperty(name, System.getenv(name));
    }

    public static String getPropertyOrEnv(String name, String defaultValue) {
        String property = getPropertyOrEnv(name);
        return property == null ? defaultValue : property;
    }

    public static Long getLongPropertyOrEnv(String name, Long defaultValue) {
        String property = getPropertyOrEnv(name);
        // A value that is not a whole number makes Long.parseLong throw NumberFormatException.
        return property == null ? defaultValue : Long.parseLong(property);
    }
}
