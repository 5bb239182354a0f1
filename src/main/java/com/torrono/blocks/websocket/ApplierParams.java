package com.torrono.blocks.websocket;

/**
 * A named, typed parameter of an applier or its queues; it is a {@link Setting}.
 */
public class ApplierParams extends Setting {
}
