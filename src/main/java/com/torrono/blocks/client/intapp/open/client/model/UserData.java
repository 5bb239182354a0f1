/*
 * Holds the user id and name read from a user response. Jackson fills each from the JSON property
 * of the same name, and ApiClientTest reads the name back.
 */
package com.torrono.blocks.client.intapp.open.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user details returned for a user.
 */
public class UserData {
  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("name")
  private String name = null;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
