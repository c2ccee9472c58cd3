package com.dortavik.notification.common.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the notification service's answer to an email request: a code and a message.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SendEmailResponse {
  private int code;
  private String message;
}
