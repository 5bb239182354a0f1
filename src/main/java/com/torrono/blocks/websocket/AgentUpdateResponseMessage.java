/*
 * Replies to an update message, echoing the target system and tenant and reporting success, a
 * failure reason and code, plus per-entry results for wall ACLs, user ACLs or an over-the-wall
 * update. Each payload constructor derives messageType from its arguments, while the two-argument
 * constructor leaves it null for the caller to set. success starts false, so a response reads as
 * failed until setSuccess(true) is called.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class AgentUpdateResponseMessage {
    private List<WallACLResponse> wallACLPayload;

    private List<UserACLResponse> userACLPayload;

    private String targetSystemName;

    private AgentUpdateMessage.TargetType messageType;

    private OverTheWallResponse OTWPayload;

    private boolean success;

    private String failureReason;

    private Long tenant;

    private WallACLResponse.FailureCode failureCode;

    /**
     * Starts as an empty list, so callers can iterate it without a null check unless a setter
     * stores null.
     */
    private List<String> missingUsers = new ArrayList<>();
    
	public AgentUpdateResponseMessage() {
    }

    /**
     * A null user payload marks a wall ACL reply; any non-null list, even an empty one, makes it
     * USER_ACL. Example: ("sys", walls, null, 7L) gives ACL, while ("sys", walls, emptyList, 7L)
     * gives USER_ACL.
     */
    public AgentUpdateResponseMessage(String targetSystem, List<WallACLResponse> payload,
                                      List<UserACLResponse> userPayload, Long tenant) {
        setWallACLPayload(payload);
        this.targetSystemName = targetSystem;
        this.messageType = userPayload == null ? AgentUpdateMessage.TargetType.ACL : AgentUpdateMessage.TargetType.USER_ACL;
        this.userACLPayload = userPayload;
        this.tenant = tenant;
    }

    /**
     * messageType, both payloads and the failure fields stay null.
     */
    public AgentUpdateResponseMessage(String targetSystem, Long tenant) {
        this.targetSystemName = targetSystem;
        this.tenant = tenant;
    }

    /**
     * Always tagged OVER_THE_WALL, even when the payload is null.
     */
    public AgentUpdateResponseMessage(String targetSystem, OverTheWallResponse payload, Long tenant) {
        setOTWPayload(payload);
        this.targetSystemName = targetSystem;
        this.messageType = AgentUpdateMessage.TargetType.OVER_THE_WALL;
        this.tenant = tenant;
    }

    public List<WallACLResponse> getWallACLPayload() {
        return this.wallACLPayload;
    }

    public void setWallACLPayload(List<WallACLResponse> wallACLPayload) {
        this.wallACLPayload = wallACLPayload;
    }
    public List<UserACLResponse> getUserACLPayload() {
        return this.userACLPayload;
    }


    public String getTargetSystemName() {
        return this.targetSystemName;
    }


    public AgentUpdateMessage.TargetType getMessageType() {
        return this.messageType;
    }

    public void setMessageType(AgentUpdateMessage.TargetType messageType) {
        this.messageType = messageType;
    }


    public OverTheWallResponse getOTWPayload() {
        return this.OTWPayload;
    }

    public void setOTWPayload(OverTheWallResponse otwPayload) {
        this.OTWPayload = otwPayload;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }


    public String toString() {
       return ReflectionToStringBuilder.toString(this);
    }

    public Long getTenant() {
        return this.tenant;
    }

    public void setTenant(Long tenant) {
        this.tenant = tenant;
    }

    public WallACLResponse.FailureCode getFailureCode() {
        return this.failureCode;
    }

    public void setFailureCode(WallACLResponse.FailureCode failureCode) {
        this.failureCode = failureCode;
    }

	public List<String> getMissingUsers() {
		return missingUsers;
	}

	public void setMissingUsers(List<String> missingUsers) {
		this.missingUsers = missingUsers;
	}

}
