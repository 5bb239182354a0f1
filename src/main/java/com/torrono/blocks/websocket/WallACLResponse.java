package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Response for a {@link WallACL}.
 * Contains either success or failure and failure may have a reason and {@link FailureCode}.
 */

public class WallACLResponse {
    /**
     * Set from the ACL's serverId, so callers can match the reply to the ACL it answers.
     */
    private long id;

    /**
     * Version of the {@link WallACL}.
     * @see #id
     */
    private long version;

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
    private FailureCode failureCode = null;

    /**
     * Filled only by missingUsers; every other response keeps it empty, and the setter can make it
     * null.
     */
    private List<String> missingUsers = new ArrayList<>();

    public WallACLResponse() {
    }

    public WallACLResponse(final long id, final long version, final boolean success,
                           final String failureReason, final FailureCode failureCode) {
        this.id = id;
        this.version = version;
        this.success = success;
        this.failureReason = failureReason;
        this.failureCode = failureCode;
    }

    /**
     * Both factories copy id and version from the ACL, so a reply refers to the exact version it
     * judged.
     */
    public static WallACLResponse success(final WallACL acl) {
        final WallACLResponse response = new WallACLResponse();
        response.setId(acl.getServerId());
        response.setVersion(acl.getVersion());
        response.setSuccess(true);

        return response;
    }

    public static WallACLResponse failure(final WallACL acl, final String failureReason, final FailureCode failureCode) {
        final WallACLResponse response = new WallACLResponse();
        response.setId(acl.getServerId());
        response.setVersion(acl.getVersion());
        response.setSuccess(false);
        response.setFailureReason(failureReason);
        response.setFailureCode(failureCode);

        return response;
    }

    /**
     * Worked example: type "Matter" and value "M1" give "Matter M1 not found in target system"; a
     * null becomes the text "null".
     */
    public static WallACLResponse missingAsset(final WallACL acl, final String type, final String value) {
        final WallACLResponse response = new WallACLResponse();
        response.setId(acl.getServerId());
        response.setVersion(acl.getVersion());
        response.setSuccess(false);
        response.setFailureReason(String.format("%s %s not found in target system", type, value));
        response.setFailureCode(FailureCode.APPLIER_MISSING_ASSET);

        return response;
    }

    /**
     * The given list is stored as is, not copied, so later changes by the caller show in this
     * response.
     */
    public static WallACLResponse missingUsers(final WallACL acl, final List<String> missingUsers) {
        final WallACLResponse response = new WallACLResponse();
        response.setId(acl.getServerId());
        response.setVersion(acl.getVersion());
        response.setSuccess(false);
        response.setFailureReason("User(s) not found in target system");
        response.setFailureCode(FailureCode.APPLIER_MISSING_USER);
        response.setMissingUsers(missingUsers);

        return response;
    }

    /**
     * Reflection includes missingUsers, so a long list makes a long string.
     */
    @Override public String toString() {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * @return {@link #id}
     */
    public long getId() {
        return id;
    }

    /**
     * Sets {@code id}.
     *
     * @param id {@link #id}
     */
    public void setId(final long id) {
        this.id = id;
    }

    /**
     * @return {@link #version}
     */
    public long getVersion() {
        return version;
    }

    /**
     * Sets {@code version}.
     *
     * @param version {@link #version}
     */
    public void setVersion(final long version) {
        this.version = version;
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
    public FailureCode getFailureCode() {
        return failureCode;
    }

    /**
     * Sets {@code failureCode}.
     *
     * @param failureCode {@link #failureCode}
     */
    public void setFailureCode(final FailureCode failureCode) {
        this.failureCode = failureCode;
    }

    public List<String> getMissingUsers() {
        return missingUsers;
    }

    public void setMissingUsers(List<String> missingUsers) {
        this.missingUsers = missingUsers;
    }

    /**
     * Shared with UserACLResponse, so adding, removing or renaming a value changes both reply
     * types.
     */
    public enum FailureCode {
        /** ACL is out of date. */
        ACL_OUT_OF_DATE,
        /** Applier didn't respond to WallACL or {@link UserACL}. */
        APPLIER_NO_RESPONSE,
        /** Applier had an issue with the ACL. */
        APPLIER_ACL_ERROR,
        /** Exception in applier. */
        ACL_APPLIER_EXCEPTION,
        /** ACL invalid for some reason. */
        ACL_INVALID,

        APPLIER_MISSING_ASSET,

        APPLIER_MISSING_USER,

        /** Applier is busy with ACL requests. */
        APPLIER_BUSY,
    }
}
