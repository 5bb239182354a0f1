/*
 * Lombok data holder grouping the asset location errors for one target system, target type and
 * tenant. It also carries two path constants marked with JsonIgnore.
 */
package com.torrono.blocks.websocket;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AgentAssetLocationErrorReport {

  @JsonIgnore
  public final static String ASSET_LOCATION_ERRORS = "/assetLocationErrors";
  @JsonIgnore
  public final static String TOPIC_ASSET_LOCATION_ERRORS = "/topic/assetLocationErrors";

  private String targetSystemName;
  private AgentIdentification.AgentTarget targetType;
  private Long tenant;
  /**
   * Starts empty with the no-argument constructor; the all-arguments constructor stores whatever
   * list is passed, including null.
   */
  private List<AgentAssetLocationError> assetLocationErrors = new ArrayList<AgentAssetLocationError>();

}
