package com.torrono.blocks.websocket;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Response for a {@link UserACL}.
 * Contains either success or failure and failure may have a reason and {@link WallACLResponse.FailureCode}.
 */

public class UserACLResponse {

    /**
     * sid of {@link UserACL}.
     */
    private long sid;

    private Long timeStamp;

    /**
     * Success of call.
     */
    private boolean success;

    /**
     * Reason for failure.
     */
    private String failureReason = null;

    /**
     * Code for failure. More granular view of failureReason.
     */
    private WallACLResponse.FailureCode failureCode = null;

    public UserACLResponse() {
    }

    /**
     * This constructor leaves timeStamp null; the factories copy it from the ACL.
     */
    public UserACLResponse(final long sid, final boolean success, final String failureReason, final WallACLResponse.FailureCode failureCode) {
        this.sid = sid;
        this.success = success;
        this.failureReason = failureReason;
        this.failureCode = failureCode;
    }

    /**
     * Throws if the ACL's sid is null, since the Long is unboxed into a primitive long.
     */
    public static UserACLResponse success(final UserACL acl) {
        final UserACLResponse response = new UserACLResponse();
        response.setSid(acl.getSid());
        response.setTimeStamp(acl.getTimeStamp());
        response.setSuccess(true);

        return response;
    }

    /**
     * Same unboxing rule as success: a null sid on the ACL throws here.
     */
    public static UserACLResponse failure(final UserACL acl, final String failureReason, final WallACLResponse.FailureCode failureCode) {
        final UserACLResponse response = new UserACLResponse();
        response.setSid(acl.getSid());
        response.setTimeStamp(acl.getTimeStamp());
        response.setSuccess(false);
        response.setFailureReason(failureReason);
        response.setFailureCode(failureCode);

        return response;
    }

    /**
     * @return {@link #timeStamp}
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(final Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return {@link #sid}
     */
    public long getSid() {
        return sid;
    }

    /**
     * Sets {@code sid}.
     *
     * @param sid sid
     */
    public void setSid(final long sid) {
        this.sid = sid;
    }

    /**
     * @return {@link #success}
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets {@code success}.
     *
     * @param success {@link #success}
     */
    public void setSuccess(final boolean success) {
        this.success = success;
    }

    /**
     * @return {@link #failureReason}
     */
    public String getFailureReason() {
        return failureReason;
    }

    /**
     * Sets {@code failureReason}.
     *
     * @param failureReason {@link #failureReason}
     */
    public void setFailureReason(final String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * @return {@link #failureCode}
     */
    public WallACLResponse.FailureCode getFailureCode() {
        return failureCode;
    }

    /**
     * Sets {@code failureCode}.
     *
     * @param failureCode {@link #failureCode}
     */
    public void setFailureCode(final WallACLResponse.FailureCode failureCode) {
        this.failureCode = failureCode;
    }

    @Override public String toString() {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
