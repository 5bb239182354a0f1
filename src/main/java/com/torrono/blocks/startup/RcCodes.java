/*
 * Exit status values for startup failures, with each constant distinct, from 10 through 13.
 */
package com.torrono.blocks.startup;

public class RcCodes {
    public static final int WINDOWS_PASSWORD_ERROR = 10;
    public static final int LOCKFILE_IN_USE = 11;
    public static final int LOCKFILE_INVALID_PID = 12;
    public static final int INVALID_JAVA_VERSION = 13;


    /**
     * Prevent instantiation.
     */
    private RcCodes() { }
}
