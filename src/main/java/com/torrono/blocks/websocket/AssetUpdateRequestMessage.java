/*
 * Wraps a list of Long pairs named as sid lock counts, with a reflective toString for logging.
 */
package com.torrono.blocks.websocket;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class AssetUpdateRequestMessage {

    /**
     * No default: the no-argument constructor leaves it null, and the other constructor stores the
     * caller's list as is.
     */
    private List<Map.Entry<Long, Long>> sidLockCounts;

    public AssetUpdateRequestMessage() {
    }

    public AssetUpdateRequestMessage(List<Map.Entry<Long, Long>> sidLocks) {
        this.sidLockCounts = sidLocks;
    }


    public List<Map.Entry<Long, Long>> getSidLockCounts() {
        return this.sidLockCounts;
    }

    public void setSidLockCounts(List<Map.Entry<Long, Long>> sidLockCounts) {
        this.sidLockCounts = sidLockCounts;
    }

    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }


}
