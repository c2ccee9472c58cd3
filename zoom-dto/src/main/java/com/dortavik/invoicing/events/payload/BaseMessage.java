package com.dortavik.invoicing.events.payload;

/**
 * Base type of the invoicing event payloads.
 */
public class BaseMessage {
}
