/*
 * Carries one update to an agent; TargetType names the kind, and the data sits in the matching
 * field: wall ACLs, user ACLs, an over-the-wall payload, asset locations or asset details. Several
 * payload constructors check the type against the payload and throw IllegalArgumentException on a
 * mismatch. compress writes a whole message as JSON through the shared mapper and gzips it into a
 * new message holding only compressedData; decompress reverses this into a fresh instance.
 * isCompressed tells the two forms apart, so a receiver calls decompress only when it is true.
 */
package com.torrono.blocks.websocket;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrono.blocks.agentConfig.AclApplierCommonConfig;
import com.torrono.blocks.exceptions.AgentCompressionException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AgentUpdateMessage {

    public enum TargetType {
        ACL, OVER_THE_WALL,
        USER_PROVIDER_SERVER_STATUS, USER_PROVIDER_AGENT_DATA,
        APPLIER_UPDATE,
        EXTERNAL_USER,
        USER_ACL, ALLOW_CLAIMS_SENT;
    }

    private TargetType targetType;

    /**
     * Starts empty, but the ACL constructor replaces it with whatever list it is given, null
     * included.
     */
    private List<WallACL> aclUpdatePayload = new ArrayList<>();

    private List<UserACL> userAclPayload = new ArrayList<>();

    private String targetSystemName;

    private OverTheWallMessage otwPayload;

    /**
     * This list and the ones below default to null, so the NON_NULL mapper leaves them out of
     * compressed JSON when unset.
     */
    private List<AgentAssetLoc> assetLocations = null;

    private List<AssetDetails> assetDetails = null;

    private List<Long> deletedAssets = null;

    private List<AgentDisabledLoc> disabledLocs = null;

    /**
     * Boxed, so the setter may store null, which the mapper then omits.
     */
    private Boolean overrideDisabledLocs = false;

    private List<String> userList = null;

    /**
     * Shared by all instances; the static block runs once at class load, so these settings are in
     * place before any compress or decompress call.
     */
    @JsonIgnore
    private static final ObjectMapper mapper = new ObjectMapper();
    static {
        // Lets decompress accept JSON with fields this class does not declare instead of failing.
        AgentUpdateMessage.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        AgentUpdateMessage.mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
    /**
     * This private field has no getter or setter; the annotation exposes it to Jackson so the
     * compressed bytes travel in the message.
     */
    @JsonProperty
    private byte[] compressedData;
    private boolean isSyncing = false;
    private boolean allowClaimsSent;

    public AgentUpdateMessage() {
    }

    /**
     * Only ACL and USER_ACL pass; fields are assigned first, but a mismatch still throws, so no
     * instance is returned. The exception text names the target system, not the type.
     */
    public AgentUpdateMessage(TargetType targetType, String targetSystem, List<WallACL> payload,
            List<UserACL> userPayload) {
        this.targetType = targetType;
        this.aclUpdatePayload = payload;
        this.userAclPayload = userPayload;
        this.targetSystemName = targetSystem;
        if (targetType != TargetType.ACL && targetType != TargetType.USER_ACL) {
            throw new IllegalArgumentException("Invalid targetType " + targetSystem);
        }

    }

    /**
     * No type check; holds only a type and a target system.
     */
    public AgentUpdateMessage(TargetType targetType, String targetSystem) {
        this.targetType = targetType;
        this.targetSystemName = targetSystem;
    }

    public AgentUpdateMessage(TargetType targetType, String targetSystem, OverTheWallMessage payload) {
        this.targetType = targetType;
        this.otwPayload = payload;
        this.targetSystemName = targetSystem;
        if (targetType != TargetType.OVER_THE_WALL && targetType != TargetType.EXTERNAL_USER) {
            throw new IllegalArgumentException("Invalid targetType " + targetSystem);
        }
    }

    public AgentUpdateMessage(TargetType targetType, String targetSystem, boolean allowClaimsSent){
        this.targetType = targetType;
        this.targetSystemName = targetSystem;
        this.allowClaimsSent = allowClaimsSent;
    }

	/**
	 * Holds only the gzip bytes; targetType and the target system stay null until decompress
	 * rebuilds them.
	 */
	public AgentUpdateMessage(byte[] compressedData) {
		this.compressedData = compressedData;
	}

	/**
	 * Both asset constructors require APPLIER_UPDATE; their parameter orders differ because
	 * List<AgentAssetLoc> and List<AssetDetails> erase to the same type and could not otherwise be
	 * overloaded.
	 */
	public AgentUpdateMessage(List<AgentAssetLoc> payload, TargetType targetType, String targetSystem) {
        this.targetType = targetType;
        this.assetLocations = payload;
        this.targetSystemName = targetSystem;
        if (targetType != TargetType.APPLIER_UPDATE)
            throw new IllegalArgumentException("Invalid targetType " + targetSystem);
    }

    public AgentUpdateMessage(TargetType targetType, List<AssetDetails> payload, String targetSystem) {
        this.targetType = targetType;
        this.assetDetails = payload;
        this.targetSystemName = targetSystem;
        if (targetType != TargetType.APPLIER_UPDATE)
            throw new IllegalArgumentException("Invalid targetType " + targetSystem);
    }

    /**
     * Serialization and gzip failures are both wrapped in AgentCompressionException with distinct
     * messages; the uncompressed length is only the buffer's starting capacity.
     */
    public static AgentUpdateMessage compress(AgentUpdateMessage message) {
        byte uncompMsg[];
        try {
            uncompMsg = mapper.writeValueAsBytes(message);
        } catch (JsonProcessingException e) {
            throw new AgentCompressionException("Failed to serialize AgentUpdateMessage", e);
        }
        try(ByteArrayOutputStream bos = new ByteArrayOutputStream(uncompMsg.length)) {
                // The inner try closes the gzip stream before toByteArray is read: closing writes
                // the remaining deflate data and the gzip trailer, and without it the bytes would
                // be truncated and decompress would fail.
                try (GZIPOutputStream gzipOs = new GZIPOutputStream(bos)) {
                    gzipOs.write(uncompMsg);
                }
            // The result carries nothing but compressedData; the source message is not changed.
            return new AgentUpdateMessage(bos.toByteArray());
        } catch (IOException e) {
            throw new AgentCompressionException("Failed to compress AgentUpdateMessage", e);
        }
    }

    public static AgentUpdateMessage decompress(AgentUpdateMessage message) {
        // A message built without compression has null here, so calling this on it throws.
        if(message.compressedData == null || message.compressedData.length < 1) {
            throw new AgentCompressionException("Call to decompress agent update message but no compressed data");
        }
        try (ByteArrayInputStream bis = new ByteArrayInputStream(message.compressedData);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPInputStream gzipIS = new GZIPInputStream(bis);) {
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns -1 at the end of the gzip stream,
            // collecting everything in memory before parsing.
            while ((len = gzipIS.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] rawMsg = bos.toByteArray();
            return mapper.readValue(rawMsg, AgentUpdateMessage.class);
        } catch (IOException e) {
            throw new AgentCompressionException("Failed to decompress agent update message", e);
        }
    }

    public List<AssetDetails> getAssetDetails() {
        return this.assetDetails;
    }

    public TargetType getTargetType() {
        return this.targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public List<WallACL> getAclUpdatePayload() {
        return this.aclUpdatePayload;
    }
    
    /**
     * True when every non-blank security version in the ACL payload equals the given constant's
     * name ignoring case; null and blank entries are skipped, so an empty payload, or one with
     * only blank versions, also gives true. Example: versions "x", "", "X" against a constant
     * named X give true. The payload list must be non-null.
     */
    public boolean isValidSecurityVersion(AclApplierCommonConfig.SecurityVersion securityVersion) {
        return this.aclUpdatePayload.stream().map(WallACL::getSecurityVersion)
            .filter(sv -> StringUtils.isNotBlank(sv))
            .allMatch(securityVersion.name()::equalsIgnoreCase);
    }

    public List<UserACL> getUserAclUpdatePayload() {
        return this.userAclPayload;
    }
    public String getTargetSystemName() {
        return this.targetSystemName;
    }

    public void setTargetSystemName(String targetSystemName) {
        this.targetSystemName = targetSystemName;
    }

    public OverTheWallMessage getOtwPayload() {
        return this.otwPayload;
    }

    public void setOtwPayload(OverTheWallMessage otwPayload) {
        this.otwPayload = otwPayload;
    }

    public List<AgentAssetLoc> getAssetLocations() {
        return this.assetLocations;
    }

    public List<Long> getDeletedAssets() {
        return this.deletedAssets;
    }

    public void setDeletedAssets(List<Long> deletedAssets) {
        this.deletedAssets = deletedAssets;
    }

    public List<AgentDisabledLoc> getDisabledLocs() {
        return this.disabledLocs;
    }

    public void setDisabledLocs(List<AgentDisabledLoc> disabledLocs) {
        this.disabledLocs = disabledLocs;
    }

    public Boolean getOverrideDisabledLocs() {
        return this.overrideDisabledLocs;
    }

    public void setOverrideDisabledLocs(Boolean overrideDisabledLocs) {
        this.overrideDisabledLocs = overrideDisabledLocs;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
    

	public boolean isSyncing() {
		return isSyncing;
	}

	public void setSyncing(boolean isSyncing) {
		this.isSyncing = isSyncing;
	}

	@Override
	public String toString() {
		// compressedData is left out so logging a compressed message does not print its raw bytes.
		return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).setExcludeFieldNames("compressedData").toString();
	}

	/**
	 * An empty array counts as not compressed, matching the check in decompress.
	 */
	public boolean isCompressed() {
		return compressedData != null && compressedData.length > 0;
    }

    public boolean isAllowClaimsSent() {
        return allowClaimsSent;
    }

    public void setAllowClaimsSent(boolean allowClaimsSent) {
        this.allowClaimsSent = allowClaimsSent;
    }
}
