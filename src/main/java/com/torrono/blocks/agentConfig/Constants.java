/*
 * Size constants in which MEGABYTE is 1048576 and the default message limit twice that, 2097152.
 */
package com.torrono.blocks.agentConfig;

public class Constants {
    public static final int MEGABYTE = 1024 * 1024;
    public static final int DEFAULT_MESSAGE_SIZE_LIMIT=2 * Constants.MEGABYTE;
}
