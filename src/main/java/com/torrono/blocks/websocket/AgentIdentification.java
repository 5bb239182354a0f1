/*
 * Describes an agent: its ACL applier and component configs, a target kind, a format version,
 * whether it is a multi-tenant cloud agent, and the features it supports. The target is kept as an
 * upper-cased string, not the enum, so a JSON payload may carry a name outside AgentTarget and
 * still be accepted. Both setters and the getter normalise its case. Lists and the feature set
 * start empty and the target starts as UNDEFINED, so a bare instance reads as an unidentified
 * agent.
 */
package com.torrono.blocks.websocket;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.torrono.blocks.agentConfig.AclApplierCommonConfig;
import com.torrono.blocks.agentConfig.AgentComponentConfig;
import com.torrono.blocks.agentConfig.AgentFeature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class AgentIdentification {

    private List<AclApplierCommonConfig> agentAclApplierConfig = new ArrayList<>();
    private List<AgentComponentConfig> agentComponentConfig = new ArrayList<>();
    /**
     * Holds the enum's name(), e.g. "WORK", never its display name.
     */
    private String agentTarget = AgentTarget.UNDEFINED.name();
    /**
     * Defaults to 1 when no version is supplied.
     */
    private Long agentIdentificationVersion = 1L;
    private boolean multiTenantCloudAgent = false;
    private Set<AgentFeature> supportedFeatures = new HashSet<>();


    public AgentIdentification() {
    }

    /**
     * Stores the caller's list itself; every other field keeps its default.
     */
    public AgentIdentification(List<AclApplierCommonConfig> agentAclApplierConfig) {
        this.agentAclApplierConfig = agentAclApplierConfig;
    }

    /**
     * Each constant carries a readable label apart from its name(), e.g. GENERICFS has the label
     * "Generic Filesystem"; stored targets use name(), not the label.
     */
    public enum AgentTarget {
        UNDEFINED("Undefined"),
        WORK("Work"),
        IRM("IRM"),
        ELITE("Elite"),
        FILESYSTEM("FileSystem"),
        CUSTOM("Custom"),
        TEST("Test"),
        HR("HR"),
        INTAPPTIME("Intapp Time"),
        SHAREPOINT("SharePoint"),
        ADERANT("Aderant"),
        SQL("SQL"),
        INTAPPOPEN("Intapp Open"),
        V2VALIDATE("Validation"),
        POLICYCACHE("PolicyCache"),
        CARPEDIEM("Carpe Diem"),
        ELITE3E("Elite3E"),
        RAVN("RAVN"),
        TEAMS("Teams"),
        TRACKER("Tracker"),
        GENERICFS("Generic Filesystem")
        ;
        private final String displayName;

        AgentTarget(String displayName){
            this.displayName = displayName;
        }

        /**
         * Compares against the constant name ignoring case, so "work" and "Work" both give true;
         * null gives false.
         */
        public static boolean isWorkAgentTarget(String testStr) {
            return AgentTarget.WORK.name().equalsIgnoreCase(testStr);
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

    /**
     * Always returns upper case, so callers can compare it directly with an AgentTarget name()
     * such as WORK.name().
     */
    public String getAgentTarget() {
        return this.agentTarget.toUpperCase();
    }

    public void setAgentTarget(AgentTarget agentTarget) {
        this.agentTarget = agentTarget.name();
    }

    /**
     * With two overloads, this annotation makes Jackson bind the JSON field through the String
     * form. The value is upper-cased, so "sql" is stored as "SQL"; a null argument throws
     * NullPointerException.
     */
    @JsonSetter
    public void setAgentTarget(String agentTarget) {
        this.agentTarget = agentTarget.toUpperCase();
    }

    /**
     * Only sets the flag; the boolean setter below can also clear it.
     */
    public void makeMultiTenantCloudAgent() {
        this.multiTenantCloudAgent = true;
    }

    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    public List<AclApplierCommonConfig> getAgentAclApplierConfig() {
        return agentAclApplierConfig;
    }

    public List<AgentComponentConfig> getAgentComponentConfig() {
        return agentComponentConfig;
    }

    public Long getAgentIdentificationVersion() {
        return agentIdentificationVersion;
    }

    public boolean isMultiTenantCloudAgent() {
        return multiTenantCloudAgent;
    }

    public Set<AgentFeature> getSupportedFeatures() {
        return supportedFeatures;
    }

    public void setAgentAclApplierConfig(List<AclApplierCommonConfig> agentAclApplierConfig) {
        this.agentAclApplierConfig = agentAclApplierConfig;
    }

    public void setAgentComponentConfig(List<AgentComponentConfig> agentComponentConfig) {
        this.agentComponentConfig = agentComponentConfig;
    }

    public void setAgentIdentificationVersion(Long agentIdentificationVersion) {
        this.agentIdentificationVersion = agentIdentificationVersion;
    }

    public void setMultiTenantCloudAgent(boolean multiTenantCloudAgent) {
        this.multiTenantCloudAgent = multiTenantCloudAgent;
    }

    public void setSupportedFeatures(Set<AgentFeature> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }
}
