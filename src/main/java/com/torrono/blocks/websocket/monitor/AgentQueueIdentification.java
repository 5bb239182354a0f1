/*
 * Describes what an agent's queue can do: whether queues are supported, and for throttling and for
 * reprocessing an on/off flag plus a list of ApplierParams settings.
 */
package com.torrono.blocks.websocket.monitor;

import com.torrono.blocks.websocket.ApplierParams;

import java.util.ArrayList;
import java.util.List;

public class AgentQueueIdentification {
    /**
     * The three flags are primitives, so they read false until a setter runs.
     */
    private boolean supported;
    private boolean throttlingEnabled;
    /**
     * Both config lists start empty rather than null; the getters return these lists themselves,
     * and the setters swap in the caller's list reference.
     */
    private List<ApplierParams> throttlingConfig = new ArrayList<>();
    private boolean reprocessingEnabled;
    private List<ApplierParams> reprocessingConfig = new ArrayList<>();

    public boolean isSupported() {
        return supported;
    }

    public boolean isThrottlingEnabled() {
        return throttlingEnabled;
    }

    public List<ApplierParams> getThrottlingConfig() {
        return throttlingConfig;
    }

    public boolean isReprocessingEnabled() {
        return reprocessingEnabled;
    }

    public List<ApplierParams> getReprocessingConfig() {
        return reprocessingConfig;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setThrottlingEnabled(boolean throttlingEnabled) {
        this.throttlingEnabled = throttlingEnabled;
    }

    public void setThrottlingConfig(List<ApplierParams> throttlingConfig) {
        this.throttlingConfig = throttlingConfig;
    }

    public void setReprocessingEnabled(boolean reprocessingEnabled) {
        this.reprocessingEnabled = reprocessingEnabled;
    }

    public void setReprocessingConfig(List<ApplierParams> reprocessingConfig) {
        this.reprocessingConfig = reprocessingConfig;
    }
}
