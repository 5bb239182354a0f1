/*
 * Identifies a missing user by user ID alone, with retry and failure state inherited from
 * AgentMissingItem.
 */
package com.torrono.blocks.websocket.missing;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AgentMissingUser extends AgentMissingItem{
    String userId;

    @Override
    public String toString() {
        return  ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @JsonIgnore
    @Override
    public boolean matchesByName(final AgentMissingItem other) {
        if ( ! (other instanceof AgentMissingUser) ) { return false; }
        final AgentMissingUser that = (AgentMissingUser) other;
        // User IDs compare ignoring case, so "UserA" matches "usera"; a null user ID on the other
        // item gives false, and no other field is consulted.
        if ( ! userId.equalsIgnoreCase(that.userId) ) { return false; }
        return true;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AgentMissingUser() {
    }

    public AgentMissingUser(String userId) {
        this.userId = userId;
    }
}
