package com.torrono.blocks.client.intapp.open.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An error returned for one entry of a request: the principal concerned and a message.
 */
public class ErrorInfo {
  /**
   * JsonProperty fixes the JSON names, so renaming these fields does not change what is read.
   */
  @JsonProperty("principalId")
  private String principalId = null;

  @JsonProperty("message")
  private String message = null;

  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
