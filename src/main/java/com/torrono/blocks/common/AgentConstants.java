package com.torrono.blocks.common;

/**
 * Shared agent constants.
 */
public final class AgentConstants {
    /**
     * Holds only static constants, so it is never instantiated.
     */
    private AgentConstants() {
    }

    /**
     * Limit for file system SIDs. Can be overridden with the FS_SID_LIMIT system property or environment variable.
     */
    public static final long FILE_SYSTEM_SID_LIMIT =
            PropertyUtil.getLongPropertyOrEnv("FS_SID_LIMIT", 6229503L);

}
