package com.torrono.blocks.websocket;

/**
 * Identifies an asset by its sid and the client and matter it belongs to.
 */
public class AssetDetails {

    /**
     * Client and matter are string ids here, while AgentAssetLoc carries them as Long sids.
     */
    private Long sid;
    private String clientId;
    private String matterId;

    /**
     * All three fields start null and are set only through the setters.
     */
    public AssetDetails() {
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMatterId() {
        return matterId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }
}
