/*
 * Reports one queue's entry count and its minimum and maximum entry ages in seconds, plus whether
 * the queue is supported.
 */
package com.torrono.blocks.websocket.monitor;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unset Long fields are omitted from the JSON, while supported, being primitive, is always
 * written, as false if never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentQueueReport {

    private boolean supported;
    private Long count;
    private Long minAgeSeconds;
    private Long maxAgeSeconds;

    public boolean isSupported() {
        return supported;
    }

    public Long getCount() {
        return count;
    }

    public Long getMinAgeSeconds() {
        return minAgeSeconds;
    }

    public Long getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    public void setSupported(boolean supported) { this.supported = supported; }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setMinAgeSeconds(Long minAgeSeconds) { this.minAgeSeconds = minAgeSeconds; }

    public void setMaxAgeSeconds(Long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }
}
