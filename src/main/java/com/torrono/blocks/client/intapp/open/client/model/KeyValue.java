package com.torrono.blocks.client.intapp.open.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A key and its value, such as one entry of a matter's risk rating.
 */
public class KeyValue {
  /**
   * A JSON number or boolean in value is read into the String as its text.
   */
  @JsonProperty("key")
  private String key = null;

  @JsonProperty("value")
  private String value = null;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
