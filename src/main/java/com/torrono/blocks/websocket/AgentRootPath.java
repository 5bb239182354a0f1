package com.torrono.blocks.websocket;

/**
 * A root path an agent serves, referred to by its sid from AgentAssetLoc.
 */
public class AgentRootPath {

    private Long sid;
    private String path;

    /**
     * Both fields start null and are filled only through the setters.
     */
    public AgentRootPath() {
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
