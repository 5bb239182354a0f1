/*
 * Carries, for one target system and tenant, the lists of missing assets and missing users;
 * Jackson serializes it and toString prints it reflectively.
 */
package com.torrono.blocks.websocket.missing;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Null fields are left out of the JSON, so an unset target system name or tenant does not appear;
 * the lists start empty and are written as empty arrays unless set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentMissingItemReport {
    @JsonIgnore public static final String MISSING_ASSETS_USERS = "/missingAssetsUsers";
    /**
     * Resolves to "/topic/missingAssetsUsers".
     */
    @JsonIgnore public static final String TOPIC_MISSING_ASSETS_USERS_FEEDBACK = "/topic" + MISSING_ASSETS_USERS;

    private String targetSystemName;
    private Long tenant;
    private List<AgentMissingAsset> missingAssets = new ArrayList<>();
    private List<AgentMissingUser> missingUsers = new ArrayList<>();

    @Override
    public String toString() {
        return  ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public String getTargetSystemName() {
        return targetSystemName;
    }

    public Long getTenant() {
        return tenant;
    }

    /**
     * Returns the held list itself, so items a caller adds become part of this report.
     */
    public List<AgentMissingAsset> getMissingAssets() {
        return missingAssets;
    }

    public List<AgentMissingUser> getMissingUsers() {
        return missingUsers;
    }

    public void setTargetSystemName(String targetSystemName) {
        this.targetSystemName = targetSystemName;
    }

    public void setTenant(Long tenant) {
        this.tenant = tenant;
    }

    public void setMissingAssets(List<AgentMissingAsset> missingAssets) {
        this.missingAssets = missingAssets;
    }

    public void setMissingUsers(List<AgentMissingUser> missingUsers) {
        this.missingUsers = missingUsers;
    }
}
