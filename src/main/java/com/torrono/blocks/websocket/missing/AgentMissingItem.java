/*
 * Holds the retry and failure state shared by missing assets and missing users, and the rules for
 * comparing two entries. An item counts as found when its lastFailureTimestamp is null and as
 * missing otherwise. isMoreRecentThan builds on that test, while matchesByName leaves identity to
 * each subclass.
 */
package com.torrono.blocks.websocket.missing;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class AgentMissingItem {
    Long retryCount;
    Long lastFailureTimestamp;
    Long nextRetryTimestamp;
    String failureReason;
    Long queueId;

    @JsonIgnore
    abstract public boolean matchesByName(AgentMissingItem other);

    @JsonIgnore
    public boolean isMoreRecentThan(final AgentMissingItem other) {
        // A found item wins; otherwise compare the failure timestamps
        if ( this.isFound() ) { return true; }
        if ( other.isFound() ) { return false; }
        // Reached only when both items carry a failure timestamp, so neither side unboxes a null;
        // 2000 against 1500 gives true, and equal timestamps give false.
        return this.lastFailureTimestamp > other.lastFailureTimestamp;
    }

    @JsonIgnore
    public boolean isFound() { return this.lastFailureTimestamp == null; }
    @JsonIgnore
    public boolean isMissing() { return !isFound(); }

    public Long getRetryCount() {
        return retryCount;
    }

    public Long getLastFailureTimestamp() {
        return lastFailureTimestamp;
    }

    public Long getNextRetryTimestamp() {
        return nextRetryTimestamp;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public Long getQueueId() { return queueId; }

    public void setRetryCount(Long retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastFailureTimestamp(Long lastFailureTimestamp) {
        this.lastFailureTimestamp = lastFailureTimestamp;
    }

    public void setNextRetryTimestamp(Long nextRetryTimestamp) { this.nextRetryTimestamp = nextRetryTimestamp; }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setQueueId(Long queueId) { this.queueId = queueId; }

    public AgentMissingItem() {
    }

    /**
     * Arguments are stored as given; a non-null lastFailureTimestamp makes the new item missing, a
     * null one makes it found.
     */
    public AgentMissingItem(Long retryCount, Long lastFailureTimestamp, Long nextRetryTimestamp, String failureReason, Long queueId) {
        this.retryCount = retryCount;
        this.lastFailureTimestamp = lastFailureTimestamp;
        this.nextRetryTimestamp = nextRetryTimestamp;
        this.failureReason = failureReason;
        this.queueId = queueId;
    }
}
