package com.dortavik.notification.common.request;

import com.dortavik.notification.common.dto.AttachmentDto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the notification service's email request.
 */
@Data
public class SendEmailRequest {
  private String requestId;
  private String clientCode;
  private String from;
  private List<String> to;
  private List<String> cc;
  private List<String> bcc;
  private List<String> replyTo;
  private String subject;
  private String body;
  private List<AttachmentDto> attachmentList;
}
