/*
 * Holds one security entry as read back from a client or matter. Jackson fills each field from the
 * JSON property of the same name, and a property missing from the response leaves its field null.
 * It has the same three fields and JSON names as CreateEntitySecurityData.
 */
package com.torrono.blocks.client.intapp.open.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One security entry held on a client or matter: the principal and the access given.
 */
public class GetEntitySecurityData {
  @JsonProperty("principalId")
  private String principalId = null;

  @JsonProperty("principalType")
  private String principalType = null;

  @JsonProperty("access")
  private String access = null;

  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }

  public String getPrincipalType() {
    return principalType;
  }

  public void setPrincipalType(String principalType) {
    this.principalType = principalType;
  }

  public String getAccess() {
    return access;
  }

  public void setAccess(String access) {
    this.access = access;
  }
}
