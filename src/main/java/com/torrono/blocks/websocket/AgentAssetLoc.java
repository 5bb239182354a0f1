/*
 * Value object describing one asset location by its own sid, root path, client and matter sids, a
 * deleted flag, a version and an optional feature set. Equality compares every field but matches
 * the location string regardless of case. hashCode folds case the same way, so two instances that
 * are equal also hash equally, and the class can be used in hash-based sets and maps. Location,
 * version, root path and features can be changed after construction; sid, client, matter and
 * deleted cannot.
 */
package com.torrono.blocks.websocket;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Identifies a particular asset location.
 */
public class AgentAssetLoc {

    private Long sid;
    private String location;
    private Long rootPathSid;
    private Long clientSid;
    private Long matterSid;
    private boolean deleted;
    private long version;

    /**
     * Null unless set through the eight-argument constructor or setFeatures; a null set and an
     * empty set are not equal in equals.
     */
    private Set<String> features;

    /**
     * Leaves every object field null, deleted false and version 0.
     */
    public AgentAssetLoc() {
    }

    public AgentAssetLoc(Long sid, String location, Long rootPathSid, Long clientSid, Long matterSid, boolean deleted,
        long version) {
        this.sid = sid;
        this.location = location;
        this.rootPathSid = rootPathSid;
        this.clientSid = clientSid;
        this.matterSid = matterSid;
        this.deleted = deleted;
        this.version = version;
    }

    public AgentAssetLoc(
        Long sid, String location, Long rootPathSid, Long clientSid, Long matterSid,
        boolean deleted, long version, Set<String> features) {
        // Delegates the shared fields, so the only difference from the seven-argument form is the
        // stored features set.
        this(sid, location, rootPathSid, clientSid, matterSid, deleted, version);
        this.features = features;
    }

    public Long getSid() {
        return sid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getClientSid() {
        return clientSid;
    }

    public Long getMatterSid() {
        return matterSid;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Long getRootPathSid() {
        return rootPathSid;
    }

    public void setRootPathSid(Long rootPathSid) {
        this.rootPathSid = rootPathSid;
    }

    public Set<String> getFeatures() {
        return features;
    }

    /**
     * The given set is stored as-is, so changing it later changes equals and hashCode for any
     * instance already held in a hash-based collection.
     */
    public void setFeatures(Set<String> features) {
        this.features = features;
    }


    @Override
    public String toString() {
        // Reflection picks up every field, features included, producing text such as
        // AgentAssetLoc[sid=1,location=...,...].
        return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // field comparison
        AgentAssetLoc that = (AgentAssetLoc) o;
        // Primitive fields are compared with ==, and Long fields are compared with Objects.equals.
        // This makes two null sids equal and compares non-null values by value rather than by
        // reference.
        return deleted == that.deleted
            // object
            && Objects.equals(sid, that.sid)
            // string, compared case-insensitively
            && (location == null ? that.location == null : location.equalsIgnoreCase(that.location))
            // long
            && Objects.equals(rootPathSid, that.rootPathSid)
            && Objects.equals(clientSid, that.clientSid)
            && Objects.equals(matterSid, that.matterSid)
            // primitive
            && version == that.version
            // collection
            && Objects.equals(features, that.features);
    }

    @Override
    public int hashCode() {
        // equals() ignores the location's case, so hash it folded the way equalsIgnoreCase compares it.
        Integer locationHash = location == null ? null : Arrays.hashCode(
            location.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).toArray());
        // Using the folded hash in place of the raw string means "C:\Docs" and "c:\docs" produce
        // the same hash value; a null location contributes 0 just as a null field would.
        return Objects.hash(sid, locationHash, rootPathSid, clientSid, matterSid, deleted, features, version);
    }
}
