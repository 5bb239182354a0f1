/*
 * Describes one asset by client ID, optional matter ID and policy type, on top of the retry and
 * failure state it inherits from AgentMissingItem. matchesByName treats two assets as the same
 * entry when their client IDs and matter IDs agree ignoring case. toString prints every field
 * reflectively, inherited ones included.
 */
package com.torrono.blocks.websocket.missing;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

// A missing asset is identified by its client ID and, optionally, its matter ID.
public class AgentMissingAsset extends AgentMissingItem {
    String clientId;
    String matterId;
    /**
     * policyType is stored and printed but plays no part in matchesByName.
     */
    String policyType;
    @Override
    public String toString() {
        return  ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @JsonIgnore
    @Override
    public boolean matchesByName(final AgentMissingItem other) {
        if ( ! (other instanceof AgentMissingAsset) ) { return false; }
        final AgentMissingAsset that = (AgentMissingAsset) other;
        // Client IDs compare ignoring case, so "ABC" and "abc" match; a null client ID on the
        // other asset gives false.
        if ( ! this.clientId.equalsIgnoreCase(that.clientId) ) { return false; }
        // If matterId FOR US is NULL, then we must compare NULLS
        if (this.matterId == null) {
            return that.matterId == null;
        }
        // Here this.matterId is non-null, so a null matter ID on the other asset yields false
        // rather than a match.
        return this.matterId.equalsIgnoreCase(that.matterId);
    }

    public String getClientId() {
        return clientId;
    }

    public String getMatterId() {
        return matterId;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public AgentMissingAsset() {
    }

    public AgentMissingAsset(String clientId, String matterId, String policyType) {
        this.clientId = clientId;
        this.matterId = matterId;
        this.policyType = policyType;
    }
}
