/*
 * Message telling an agent component to run a function, naming the component, the function, a
 * reply destination and an optional payload. Values are set only through the four-argument
 * constructor and are read-only afterwards.
 */
package com.torrono.blocks.websocket;

import com.torrono.blocks.agentConfig.AgentComponentConfig;

public class AgentCommand {

  private String componentId;
  private AgentComponentConfig.AgentFunction command;
  private String respondTo;
  private Object payload;

  /**
   * Leaves all four fields null; no setters exist to fill them later.
   */
  public AgentCommand() {}

  public AgentCommand(String componentId, AgentComponentConfig.AgentFunction command, String respondTo,
      Object payload) {
    this.componentId = componentId;
    this.command = command;
    this.respondTo = respondTo;
    this.payload = payload;
  }

  public String getComponentId() {
    return componentId;
  }

  public AgentComponentConfig.AgentFunction getCommand() {
    return command;
  }

  public String getRespondTo() {
    return respondTo;
  }

  public Object getPayload() {
    return payload;
  }

  @Override
  public String toString() {
    // Output looks like "{AgentCommand, componentID=c1, command=X, respond to=/r}". The payload
    // part is appended only when the payload is non-null, using its own toString.
    StringBuilder result = new StringBuilder("{AgentCommand, componentID=" + componentId);
    result.append(", command=" + command);
    result.append(", respond to=" + respondTo);
    if (payload != null) {
      result.append(", payload: " + payload);
    }
    result.append("}");
    return result.toString();
  }


}
