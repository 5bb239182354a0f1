/*
 * Lombok-generated data record for one failing asset location, buildable through a builder whose
 * errorType defaults to UNKNOWN. It also answers whether the error is cleared, missing or
 * clearable.
 */
package com.torrono.blocks.websocket;

import org.apache.commons.lang3.ObjectUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AgentAssetLocationError {

  private Long locationSid;
  private String location;
  private Long assetSid;
  private String errorMessage;
  @Builder.Default
  private String errorType = ErrorType.UNKNOWN.name();
  private Long lastFailureTimestamp;
  private Long retryCount;
  private Long retryTimestamp;
  private Long queueId;

  public boolean isErrorCleared() {
    // True for a null or empty message, e.g. "" counts as cleared.
    return ObjectUtils.isEmpty(errorMessage);
  }

  public boolean isMissing() {
    // Depends only on a retry timestamp being present, not on errorType being MISSING.
    return retryTimestamp != null;
  }

  public boolean isClearable() {
    // Any other value, including null, counts as clearable.
    return !ErrorType.REPLACED_LAST_OWNER.name().equals(errorType);
  }

  public enum ErrorType {
    UNKNOWN,
    MISSING,
    INVALID,
    REPLACED_LAST_OWNER,
    UNSECURABLE,
  }
}
