/*
 * Carries an email template's code, client code, subject, body, sender and reply-to list; outside
 * this package, instances come from the builder.
 */
package com.dortavik.finance.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Setter
public class EmailTemplateDTO {

  private String templateCode;
  private String clientCode;
  private String subject;
  private String body;
  private String fromEmail;
  private String replyToEmailList;
}
