/*
 * Carries one agent's settings as a mutable bean: a required user-identification type and target
 * system name, plus optional versions, root paths, retry timings, feature flags and requested
 * asset properties. Beyond the constructor's null check, nothing validates the values; plain
 * getters and setters read and replace each field, and toString prints them all by reflection. Two
 * nested enums fix the allowed user-identification kinds and security versions. The
 * user-identification kinds each carry a column name.
 */
package com.torrono.blocks.agentConfig;

import com.torrono.blocks.websocket.AgentIdentification;
import com.torrono.blocks.websocket.AgentRootPath;
import com.torrono.blocks.websocket.monitor.AgentMonitorIdentification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AclApplierCommonConfig {

    /**
     * Required by the two-argument constructor; the no-argument constructor and the setter still
     * let it be null.
     */
    private UserIdentificationType userIdentification;
    private String targetSystemName;
    private Long agentLocationVersion;
    private Long agentAssetRevision;
    /**
     * Starts as an empty list, so callers can add to it without a null check. The getter hands out
     * this same list and the setter stores the caller's list as is, so changes made through either
     * are seen here.
     */
    private List<AgentRootPath> rootPaths = new ArrayList<>();
    /**
     * Holds the enum constant's name as a String, not the enum itself, so any string set later is
     * accepted unchecked; type below starts from the same value.
     */
    private String rootPathType = AgentIdentification.AgentTarget.UNDEFINED.name();
    private String domain;
    private Long aclTimeStamp;
    private Long matchingAclId;
    /**
     * Unlike rootPaths this starts null, so readers must handle null as well as empty.
     */
    private List<Long> failedAcls;
    /**
     * Defaults to 300000 ms, which is five minutes.
     */
    private Long busyWaitMillis = 300000L;
    /**
     * Defaults to 3600000 ms, one hour; the setters do not check that it stays above
     * minRetryBackOffMillis.
     */
    private Long maxRetryBackOffMillis = 3600000L;
    /**
     * Defaults to 60000 ms, one minute.
     */
    private Long minRetryBackOffMillis = 60000L;
    /**
     * Left null unless set, which is distinct from any number including zero.
     */
    private Integer agentBatchSizeOverride;
    private boolean openUpClient = true;
    /**
     * Null by default, not an empty list.
     */
    private List<String> supportedGroupSources;
    private UserIdentificationType groupIdField;
    private boolean supportExternalUsers = true;
    private boolean supportMissingUserResponse = false;
    private String type = AgentIdentification.AgentTarget.UNDEFINED.name();
    private boolean cloud;
    private boolean patchNewDenies;
    private boolean allowClaimsNotificationRequired = false;
    /**
     * Starts at V1 until set.
     */
    private SecurityVersion securityVersion = SecurityVersion.V1;
    private String library;
    private boolean securityMatchesServer;
    private AgentMonitorIdentification agentMonitorIdentification;
    private boolean sendOtwEarly = false;
    /**
     * Empty map by default; the getter and setter share the reference just as rootPaths does.
     */
    private Map<String, Set<String>> requestedAssetProperties = new HashMap<>();

    /**
     * The fields are assigned before the null check, but when either argument is null the
     * exception ends construction, so no half-built object reaches the caller.
     */
    public AclApplierCommonConfig(UserIdentificationType userIdentification, String targetSystemName) {
        this.userIdentification = userIdentification;
        this.targetSystemName = targetSystemName;
        if (targetSystemName == null || userIdentification == null) {
            throw new IllegalArgumentException("targetSystemName and userIdentification must not be null");
        }
    }

    /**
     * Lists every field by reflection in short-prefix style, so fields added later appear with no
     * change here; field values print through their own toString.
     */
    public String toString() {
        return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).toString();
    }

    public UserIdentificationType getUserIdentification() {
        return userIdentification;
    }

    public String getTargetSystemName() {
        return targetSystemName;
    }

    public Long getAgentLocationVersion() {
        return agentLocationVersion;
    }

    public Long getAgentAssetRevision() {
        return agentAssetRevision;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AgentRootPath> getRootPaths() {
        return rootPaths;
    }

    public String getRootPathType() {
        return rootPathType;
    }

    public String getDomain() {
        return domain;
    }

    public Long getAclTimeStamp() {
        return aclTimeStamp;
    }

    public Long getMatchingAclId() {
        return matchingAclId;
    }

    public List<Long> getFailedAcls() {
        return failedAcls;
    }

    public Long getBusyWaitMillis() {
        return busyWaitMillis;
    }

    public Long getMaxRetryBackOffMillis() {
        return maxRetryBackOffMillis;
    }

    public Long getMinRetryBackOffMillis() {
        return minRetryBackOffMillis;
    }

    public Integer getAgentBatchSizeOverride() {
        return agentBatchSizeOverride;
    }

    public boolean isOpenUpClient() {
        return openUpClient;
    }

    public List<String> getSupportedGroupSources() {
        return supportedGroupSources;
    }

    public UserIdentificationType getGroupIdField() {
        return groupIdField;
    }

    public boolean isSupportExternalUsers() {
        return supportExternalUsers;
    }

    public boolean isSupportMissingUserResponse() {
        return supportMissingUserResponse;
    }

    public String getType() {
        return type;
    }

    public boolean isCloud() {
        return cloud;
    }

    public boolean isPatchNewDenies() {
        return patchNewDenies;
    }

    public boolean isAllowClaimsNotificationRequired() {
        return allowClaimsNotificationRequired;
    }

    public SecurityVersion getSecurityVersion() {
        return securityVersion;
    }

    public String getLibrary() {
        return library;
    }

    public boolean isSecurityMatchesServer() {
        return securityMatchesServer;
    }

    public AgentMonitorIdentification getAgentMonitorIdentification() {
        return agentMonitorIdentification;
    }

    public boolean isSendOtwEarly() {
        return sendOtwEarly;
    }

    public Map<String, Set<String>> getRequestedAssetProperties() {
        return requestedAssetProperties;
    }

    public void setUserIdentification(UserIdentificationType userIdentification) {
        this.userIdentification = userIdentification;
    }

    public void setTargetSystemName(String targetSystemName) {
        this.targetSystemName = targetSystemName;
    }

    public void setAgentLocationVersion(Long agentLocationVersion) {
        this.agentLocationVersion = agentLocationVersion;
    }

    public void setAgentAssetRevision(Long agentAssetRevision) {
        this.agentAssetRevision = agentAssetRevision;
    }

    /**
     * Stores the given list itself; passing null replaces the empty default with null.
     */
    public void setRootPaths(List<AgentRootPath> rootPaths) {
        this.rootPaths = rootPaths;
    }

    public void setRootPathType(String rootPathType) {
        this.rootPathType = rootPathType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setAclTimeStamp(Long aclTimeStamp) {
        this.aclTimeStamp = aclTimeStamp;
    }

    public void setMatchingAclId(Long matchingAclId) {
        this.matchingAclId = matchingAclId;
    }

    public void setFailedAcls(List<Long> failedAcls) {
        this.failedAcls = failedAcls;
    }

    public void setBusyWaitMillis(Long busyWaitMillis) {
        this.busyWaitMillis = busyWaitMillis;
    }

    public void setMaxRetryBackOffMillis(Long maxRetryBackOffMillis) {
        this.maxRetryBackOffMillis = maxRetryBackOffMillis;
    }

    public void setMinRetryBackOffMillis(Long minRetryBackOffMillis) {
        this.minRetryBackOffMillis = minRetryBackOffMillis;
    }

    public void setAgentBatchSizeOverride(Integer agentBatchSizeOverride) {
        this.agentBatchSizeOverride = agentBatchSizeOverride;
    }

    public void setOpenUpClient(boolean openUpClient) {
        this.openUpClient = openUpClient;
    }

    public void setSupportedGroupSources(List<String> supportedGroupSources) {
        this.supportedGroupSources = supportedGroupSources;
    }

    public void setGroupIdField(UserIdentificationType groupIdField) {
        this.groupIdField = groupIdField;
    }

    public void setSupportExternalUsers(boolean supportExternalUsers) {
        this.supportExternalUsers = supportExternalUsers;
    }

    public void setSupportMissingUserResponse(boolean supportMissingUserResponse) {
        this.supportMissingUserResponse = supportMissingUserResponse;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setPatchNewDenies(boolean patchNewDenies) {
        this.patchNewDenies = patchNewDenies;
    }

    public void setAllowClaimsNotificationRequired(boolean allowClaimsNotificationRequired) {
        this.allowClaimsNotificationRequired = allowClaimsNotificationRequired;
    }

    public void setSecurityVersion(SecurityVersion securityVersion) {
        this.securityVersion = securityVersion;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public void setSecurityMatchesServer(boolean securityMatchesServer) {
        this.securityMatchesServer = securityMatchesServer;
    }

    public void setAgentMonitorIdentification(AgentMonitorIdentification agentMonitorIdentification) {
        this.agentMonitorIdentification = agentMonitorIdentification;
    }

    public void setSendOtwEarly(boolean sendOtwEarly) {
        this.sendOtwEarly = sendOtwEarly;
    }

    public void setRequestedAssetProperties(Map<String, Set<String>> requestedAssetProperties) {
        this.requestedAssetProperties = requestedAssetProperties;
    }

    /**
     * Leaves every field at its initializer and skips the null check, so userIdentification and
     * targetSystemName start null.
     */
    @SuppressWarnings("unused")
    public AclApplierCommonConfig() {
    }

    /**
     * Each constant carries the column name returned by toDbColumnName. LDAP and DISTINGUISHEDNAME
     * both map to distinguishedName, so a column name cannot be turned back into a single
     * constant.
     */
    public enum UserIdentificationType {
        DOMAIN("domainUser"),
        UNQUALIFIED_DOMAIN("unqualifiedDomainUser"),
        EMAIL("emailAddress"),
        LDAP("distinguishedName"),
        DISTINGUISHEDNAME("distinguishedName"),
        NAME("name"),
        FOREIGNID("foreignId"),
        PLATFORM_ID("platformId");

        private String dbColumnName;

        UserIdentificationType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        /**
         * Returns the column string, not name(): for EMAIL it gives emailAddress.
         */
        public String toDbColumnName() {
            return dbColumnName;
        }
    }

    /**
     * Only two versions exist; the common config defaults to V1.
     */
    public enum SecurityVersion {
        V1,
        V2
    }
}
