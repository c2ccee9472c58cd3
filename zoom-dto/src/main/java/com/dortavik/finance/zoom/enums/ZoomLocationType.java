/*
 * Names four location kinds as constants with no fields or behaviour.
 */
package com.dortavik.finance.zoom.enums;

public enum ZoomLocationType {
  CLUSTER,
  PROCESSING_CENTER,
  BRANCH,
  BP_TERMINAL;
}
