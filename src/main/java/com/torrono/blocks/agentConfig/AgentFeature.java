/*
 * Lists the optional agent features; only compression is defined.
 */
package com.torrono.blocks.agentConfig;

public enum AgentFeature {
    COMPRESSION;
}
