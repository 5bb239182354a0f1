/*
 * Java-serializable event naming a tenant and, optionally, the sids of deleted assets.
 */
package com.torrono.blocks.websocket;

import java.io.Serializable;
import java.util.List;

public class AssetEventMessage implements Serializable {


    private Long tennantId;
    /**
     * Left null by the one-argument constructor, so null (no deletions given) stays
     * distinguishable from an empty list.
     */
    private List<Long> deletedSids = null;

    public AssetEventMessage() {
    }


    public AssetEventMessage(Long tennantId) {
        this.tennantId = tennantId;
    }

    public AssetEventMessage(Long tennantId, List<Long> deletedSids) {
        this.tennantId = tennantId;
        this.deletedSids = deletedSids;
    }

    public Long getTennantId() {
        return this.tennantId;
    }

    public void setTennantId(Long tennantId) {
        this.tennantId = tennantId;
    }

    public List<Long> getDeletedSids() {
        return this.deletedSids;
    }

    public void setDeletedSids(List<Long> deletedSids) {
        this.deletedSids = deletedSids;
    }


}
