package com.dortavik.notification.common.dto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the notification service's SMS: one text for every phone number.
 */
@Data
public class SMSMessage {
  private String message;
  private List<String> phoneNumbers;
}
