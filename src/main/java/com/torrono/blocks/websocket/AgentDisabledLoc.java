/*
 * Mutable holder pairing a location sid and asset sid with a disabled flag.
 */
package com.torrono.blocks.websocket;

public class AgentDisabledLoc {

  /**
   * Fields are package-private, so same-package code can bypass the accessors.
   */
  Long locationSid;
  Long assetSid;
  /**
   * Boxed, so it may be null; unboxing getDisabled() into a boolean would then throw
   * NullPointerException.
   */
  Boolean disabled;

  public AgentDisabledLoc() {}

  public AgentDisabledLoc(Long locationSid, Long assetSid, Boolean disabled) {
    this.locationSid = locationSid;
    this.assetSid = assetSid;
    this.disabled = disabled;
  }

  public Long getLocationSid() {
    return locationSid;
  }

  public void setLocationSid(Long locationSid) {
    this.locationSid = locationSid;
  }

  public Long getAssetSid() {
    return assetSid;
  }

  public void setAssetSid(Long assetSid) {
    this.assetSid = assetSid;
  }

  public Boolean getDisabled() {
    return disabled;
  }

  public void setDisabled(Boolean disabled) {
    this.disabled = disabled;
  }

}
