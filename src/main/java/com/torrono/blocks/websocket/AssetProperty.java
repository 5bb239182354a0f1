/*
 * Holds one name and value pair of an asset. Both fields are null until set, and the empty
 * constructor lets the object be created blank and filled through its setters.
 */
package com.torrono.blocks.websocket;

/**
 * A named property of an asset.
 */
public class AssetProperty {

    private String name;
    private String value;

    public AssetProperty() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
