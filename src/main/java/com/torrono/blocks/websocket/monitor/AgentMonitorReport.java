/*
 * Gathers a point-in-time status for one target system and tenant: version, event timestamp,
 * uptime in minutes, alarm texts, and one AgentQueueReport each for the change queue and the
 * reprocess queue. It is a Jackson bean filled either through setters or through the all-arguments
 * constructor.
 */
package com.torrono.blocks.websocket.monitor;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are dropped from the JSON, so a report without a reprocess queue report simply has
 * no such key; the same rule applies inside each nested AgentQueueReport.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentMonitorReport {
    private String targetSystemName;
    private String version;
    private Long tenant;
    private Long eventTimestamp;
    private Long upTimeMinutes;
    /**
     * Starts as an empty list, so a fresh report serializes it as an empty array; the getter hands
     * back this same list, so callers can add alarms to it directly.
     */
    private List<String> alarmDetails = new ArrayList<>();
    private AgentQueueReport changeQueueReport;
    private AgentQueueReport reprocessQueueReport;

    public String getTargetSystemName() {
        return targetSystemName;
    }

    public String getVersion() {
        return version;
    }

    public Long getTenant() {
        return tenant;
    }

    public Long getEventTimestamp() {
        return eventTimestamp;
    }

    public Long getUpTimeMinutes() {
        return upTimeMinutes;
    }

    public List<String> getAlarmDetails() {
        return alarmDetails;
    }

    public AgentQueueReport getChangeQueueReport() {
        return changeQueueReport;
    }

    public AgentQueueReport getReprocessQueueReport() {
        return reprocessQueueReport;
    }

    public void setTargetSystemName(String targetSystemName) {
        this.targetSystemName = targetSystemName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTenant(Long tenant) {
        this.tenant = tenant;
    }

    public void setEventTimestamp(Long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setUpTimeMinutes(Long upTimeMinutes) {
        this.upTimeMinutes = upTimeMinutes;
    }

    public void setAlarmDetails(List<String> alarmDetails) {
        this.alarmDetails = alarmDetails;
    }

    public void setChangeQueueReport(AgentQueueReport changeQueueReport) {
        this.changeQueueReport = changeQueueReport;
    }

    public void setReprocessQueueReport(AgentQueueReport reprocessQueueReport) {
        this.reprocessQueueReport = reprocessQueueReport;
    }

    public AgentMonitorReport() {
    }

    /**
     * Every argument is stored as given, including alarmDetails, which replaces the default empty
     * list and, if null, is omitted from the JSON.
     */
    public AgentMonitorReport(String targetSystemName, String version, Long tenant, Long eventTimestamp, Long upTimeMinutes, List<String> alarmDetails, AgentQueueReport changeQueueReport, AgentQueueReport reprocessQueueReport) {
        this.targetSystemName = targetSystemName;
        this.version = version;
        this.tenant = tenant;
        this.eventTimestamp = eventTimestamp;
        this.upTimeMinutes = upTimeMinutes;
        this.alarmDetails = alarmDetails;
        this.changeQueueReport = changeQueueReport;
        this.reprocessQueueReport = reprocessQueueReport;
    }
}
