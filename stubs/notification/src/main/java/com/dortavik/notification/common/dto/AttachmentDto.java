package com.dortavik.notification.common.dto;

import lombok.Data;

/**
 * Stand-in for the notification service's attachment: a file name, a content type and the bytes.
 */
@Data
public class AttachmentDto {
  private String name;
  private String type;
  private byte[] data;
}
