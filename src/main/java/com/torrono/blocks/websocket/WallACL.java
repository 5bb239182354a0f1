package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Access Control List for an asset (like a Client or Matter).
 */
public class WallACL  {
    /** {@link #matter} ID for ACL on client not associated to matter. */
    public static final String DEFAULT_MATTER_ID = "_default_";
    /**
     * Primitive, so it reads 0 until set; WallACLResponse copies it as its id.
     */
    private long serverId;

    private long version;

    /** Client ID. */
    private String client;

    /** Client sid in the database. */
    private Long clientSid;

    /** Lockcount of the Client. */
    private Long clientLockcount;

    /**
     * {@link #DEFAULT_MATTER_ID} for unassociated ACL.
     * Otherwise the matter ID.
     */
    private String matter;

    /** Matter sid in the database. */
    private Long matterSid;

    /** Lockcount of the Matter. */
    private Long matterLockcount;

    /** Default access right for users not in the {@link #allowList} or {@link #denyList}. Null marks a delete ACL. */
    private String defaultAccess;

    private boolean hideDeniedUsers = false;

    private List<String> denyList = new ArrayList<>();

    private List<String> allowList = new ArrayList<>();

    private Long timestamp;

    private List<Group> groups = new ArrayList<>();

    /**
     * Any exclusion on client/matter/application/endpoint level, or null.
     */
    private SecurityDeviation deviation = null;

    private String securityVersion;

    private Map<String, List<AssetProperty>> propertySets = new HashMap<>();

    public WallACL() {
    }

    /**
     * Unboxes id and version, so passing null for either throws.
     */
    public WallACL(final Long id, final Long version, final String securityVersion) {
        this.serverId = id;
        this.version = version;
        this.securityVersion = securityVersion;
    }

    /**
     * Copies the lists and the property map so adding or removing on the copy leaves the source
     * unchanged; the elements, including each inner List of AssetProperty, are still shared, so
     * changing one shows in both.
     */
    public WallACL(final WallACL other) {
        this.serverId = other.serverId;
        this.version = other.version;
        this.client = other.client;
        this.clientSid = other.clientSid;
        this.clientLockcount = other.clientLockcount;
        this.matter = other.matter;
        this.matterSid = other.matterSid;
        this.matterLockcount = other.matterLockcount;
        this.defaultAccess = other.defaultAccess;
        this.hideDeniedUsers = other.hideDeniedUsers;
        // Keeps null as null rather than making an empty list, so a copy looks like its source.
        this.denyList = other.denyList == null ? null : new ArrayList<>(other.denyList);
        this.allowList = other.allowList == null ? null : new ArrayList<>(other.allowList);
        this.timestamp = other.timestamp;
        this.securityVersion = other.securityVersion;
        this.deviation = other.deviation;
        this.groups = other.groups == null ? null : new ArrayList<>(other.groups);
        this.propertySets = other.propertySets == null ? null : new HashMap<>(other.propertySets);
    }

    /**
     * Flags the ACL to be deleted by setting {@link #defaultAccess} to null.
     */
    public void setIsDeleteAcl() {
        defaultAccess = null;
    }

    /**
     * True if {@link #defaultAccess} is null so this is an ACL to be deleted.
     *
     * @return true if {@link #defaultAccess} is null
     */
    public boolean isDeleteAcl() {
        // A fresh WallACL from any constructor has no defaultAccess and so counts as a delete ACL
        // until one is set.
        return this.defaultAccess == null;
    }

    /**
     * True if this ACL is for the default matter.
     * @return true if {@link #matter} is {@code _default_}, ignoring case.
     */
    public boolean isDefaultMatterAcl() {
        // Null-safe: a null matter returns false, and "_DEFAULT_" counts as the default matter.
        return DEFAULT_MATTER_ID.equalsIgnoreCase(this.matter);
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /** Sets the deviation by name; a blank name clears it. */
    public void securityDeviation(final String name) {
        if (StringUtils.isBlank(name)) {
            deviation = null;
        } else {
            deviation = SecurityDeviation.valueOf(name);
        }
    }

    public long getServerId() {
        return serverId;
    }

    public long getVersion() {
        return version;
    }

    public String getClient() {
        return client;
    }

    public Long getClientSid() {
        return clientSid;
    }

    public Long getClientLockcount() {
        return clientLockcount;
    }

    public String getMatter() {
        return matter;
    }

    public Long getMatterSid() {
        return matterSid;
    }

    public Long getMatterLockcount() {
        return matterLockcount;
    }

    public String getDefaultAccess() {
        return defaultAccess;
    }

    public boolean isHideDeniedUsers() {
        return hideDeniedUsers;
    }

    public List<String> getDenyList() {
        return denyList;
    }

    public List<String> getAllowList() {
        return allowList;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public SecurityDeviation getDeviation() {
        return deviation;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    public Map<String, List<AssetProperty>> getPropertySets() {
        return propertySets;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientSid(Long clientSid) {
        this.clientSid = clientSid;
    }

    public void setClientLockcount(Long clientLockcount) {
        this.clientLockcount = clientLockcount;
    }

    public void setMatter(String matter) {
        this.matter = matter;
    }

    public void setMatterSid(Long matterSid) {
        this.matterSid = matterSid;
    }

    public void setMatterLockcount(Long matterLockcount) {
        this.matterLockcount = matterLockcount;
    }

    public void setDefaultAccess(String defaultAccess) {
        this.defaultAccess = defaultAccess;
    }

    public void setHideDeniedUsers(boolean hideDeniedUsers) {
        this.hideDeniedUsers = hideDeniedUsers;
    }

    public void setDenyList(List<String> denyList) {
        this.denyList = denyList;
    }

    public void setAllowList(List<String> allowList) {
        this.allowList = allowList;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setDeviation(SecurityDeviation deviation) {
        this.deviation = deviation;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    public void setPropertySets(Map<String, List<AssetProperty>> propertySets) {
        this.propertySets = propertySets;
    }

    public enum SecurityDeviation {
        SEND_EXCLUSIONS,

        BLOCK_SECURITY,
    }

}
