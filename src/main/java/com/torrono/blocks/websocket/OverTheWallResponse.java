package com.torrono.blocks.websocket;

/**
 * Agent reply to an OverTheWallMessage: success, or failure with a reason.
 */
public class OverTheWallResponse {

    /**
     * Defaults to false, so a response that never sets it reads as a failure.
     */
    private boolean success;
    private String failureReason;

    public OverTheWallResponse() {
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
}
