/*
 * Mutable acknowledgement naming a target system and the queue ids of the feedback items received.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Acknowledges receipt of feedback items.
 */
public class AgentFeedbackItemAcknowledgement {

  private String targetSystemName;
  /**
   * Starts as an empty list so callers can add ids without a null check, until setQueueIds
   * replaces it.
   */
  private List<Long> queueIds = new ArrayList<>();

  @Override
  public String toString() {
    // Reflection output lists both fields, e.g.
    // AgentFeedbackItemAcknowledgement[targetSystemName=...,queueIds=[1, 2]].
    return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

  public String getTargetSystemName() {
      return targetSystemName;
  }

  /**
   * Returns the stored list itself, so additions through it change this object.
   */
  public List<Long> getQueueIds() {
    return queueIds;
  }

  public void setTargetSystemName(String targetSystemName) {
    this.targetSystemName = targetSystemName;
  }

  public void setQueueIds(List<Long> queueIds) {
    this.queueIds = queueIds;
  }
}
