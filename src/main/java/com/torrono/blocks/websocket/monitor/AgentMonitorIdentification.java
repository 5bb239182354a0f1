/*
 * Bundles whether monitoring is supported, the agent version string and the queue settings held in
 * an AgentQueueIdentification, as a plain bean with getters and setters.
 */
package com.torrono.blocks.websocket.monitor;

public class AgentMonitorIdentification {
    /**
     * Primitive, so it reads false until set and is never null.
     */
    private boolean monitoringSupported;
    private String agentVersion;
    private AgentQueueIdentification queueIdentification;

    public boolean isMonitoringSupported() {
        return monitoringSupported;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public AgentQueueIdentification getQueueIdentification() {
        return queueIdentification;
    }

    public void setMonitoringSupported(boolean monitoringSupported) { this.monitoringSupported = monitoringSupported; }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public void setQueueIdentification(AgentQueueIdentification queueIdentification) {
        this.queueIdentification = queueIdentification;
    }
}
