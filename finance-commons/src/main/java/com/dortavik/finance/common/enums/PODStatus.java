/*
 * POD stages PENDING, SUBMITTED, ACKNOWLEDGED and VERIFIED, matching TripPodStatus value for
 * value.
 */
package com.dortavik.finance.common.enums;

public enum PODStatus {
  
  PENDING, 
  
  SUBMITTED,
  
  ACKNOWLEDGED,
  
  VERIFIED;
}
