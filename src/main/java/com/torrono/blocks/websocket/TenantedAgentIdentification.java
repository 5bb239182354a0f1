/*
 * Wraps a map from Long tenant ids to AgentIdentification objects; the map starts as an empty
 * HashMap.
 */
package com.torrono.blocks.websocket;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps tenant IDs to their {@link AgentIdentification}s.
 */
public class TenantedAgentIdentification {

    private Map<Long, AgentIdentification> tenantedIdentifications = new HashMap<Long, AgentIdentification>();

    public Map<Long, AgentIdentification> getTenantedIdentifications() {
        return tenantedIdentifications;
    }


    /**
     * Stores the caller's map itself rather than a copy, so later changes the caller makes to that
     * map show through here.
     */
    public void setTenantedIdentifications(final Map<Long, AgentIdentification> tenantedIdentifications) {
        this.tenantedIdentifications = tenantedIdentifications;
    }


}
