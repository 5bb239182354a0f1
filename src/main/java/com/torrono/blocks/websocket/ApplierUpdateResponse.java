/*
 * Reports which locations an applier handled, as a list of Long pairs, along with the target
 * system name; toString prints both fields in short-prefix style.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ApplierUpdateResponse {

    /**
     * Starts empty, so a response with nothing applied reads as an empty list rather than null.
     */
    private List<Map.Entry<Long, Long>> appliedLocations = new ArrayList<>();
    private String targetSystem = null;


    public String toString() {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);

    }

    public List<Map.Entry<Long, Long>> getAppliedLocations() {
        return appliedLocations;
    }

    public String getTargetSystem() {
        return targetSystem;
    }

    public void setAppliedLocations(List<Map.Entry<Long, Long>> appliedLocations) {
        this.appliedLocations = appliedLocations;
    }

    public void setTargetSystem(String targetSystem) {
        this.targetSystem = targetSystem;
    }
}
