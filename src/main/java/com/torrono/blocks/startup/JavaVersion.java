package com.torrono.blocks.startup;

public class JavaVersion {

    /**
     * Prevent instantiation.
     */
    private JavaVersion() { }

    /**
     * Ensures we're on Java 8 or Java 11, otherwise exits the JVM.
     */
    public static void assertJavaVersionOk() {
        String version = getJavaVersion();
        // Only the first three characters are compared: "1.8.0_151" becomes "1.8", "11.0.2"
        // becomes "11.", so prefix "11" matches.
        if (!version.startsWith("1.8") && !version.startsWith("11")) {
            System.err.println("Error, only Java 8 or Java 11 is supported at this time, cannot start with Java " + version);
            System.exit(RcCodes.INVALID_JAVA_VERSION);
        }
    }

    /**
     * Ensures we're on Java 11, otherwise exits the JVM.
     */
    public static void assertJava11() {
        String version = getJavaVersion();
        if (!version.startsWith("11")) {
            System.err.println("Error, only Java 11 is supported at this time, cannot start with Java " + version);
            System.exit(RcCodes.INVALID_JAVA_VERSION);
        }
    }

    private static String getJavaVersion() {
        String version = System.getProperty("java.version");
        // A version like "17.0.1" becomes "17.", which both checks reject.
        if (version.length() > 3) {
            //Java version may be like 1.8.0_151 so take just the main version
            version = version.substring(0, 3);
        }
        return version;
    }
}
