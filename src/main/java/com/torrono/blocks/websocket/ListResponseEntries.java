/*
 * Pairs one display string with a map of named string attributes for a single list entry.
 */
package com.torrono.blocks.websocket;

import java.util.Map;

public class ListResponseEntries {
    private String displayValue;
    private Map<String, String> attributeMap;

    public ListResponseEntries() {}

    public ListResponseEntries(String displayValue, Map<String, String> attributeMap) {
        this.displayValue = displayValue;
        this.attributeMap = attributeMap;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Map<String, String> getAttributeMap() {
        return attributeMap;
    }

    /**
     * Copies every pair into the stored map and overwrites values under keys that are already
     * there. The stored map must be non-null and mutable; the no-argument constructor leaves it
     * null.
     */
    public void addAttributeMap(Map<String, String> dataMap) {
        attributeMap.putAll(dataMap);
    }
}
