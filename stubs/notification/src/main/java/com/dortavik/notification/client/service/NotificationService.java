package com.dortavik.notification.client.service;

import com.dortavik.notification.common.dto.SMSMessage;
import com.dortavik.notification.common.enums.ResponseStatusEnum;
import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the client of the maker's notification service (email and SMS). Instead of calling
 * the service it delivers each message as a JSON file to an outbox folder.
 */
public class NotificationService {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final File outbox;

  public NotificationService(String outboxFolder) {
    this.outbox = new File(outboxFolder);
  }

  /**
   * Writes the email to the outbox; SUCCESS when written, FAILURE with the reason otherwise.
   */
  public SendEmailResponse sendEmail(SendEmailRequest request) {
    try {
      write("email", request);
      return new SendEmailResponse(ResponseStatusEnum.SUCCESS.getCode(), "Delivered to outbox");
    } catch (IOException e) {
      return new SendEmailResponse(ResponseStatusEnum.FAILURE.getCode(), e.getMessage());
    }
  }

  /**
   * Writes the SMS to the outbox; true when written.
   */
  public boolean send(SMSMessage message) {
    try {
      write("sms", message);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Writes one message as {@code <kind>-<millis>-<uuid>.json} in the outbox folder.
   */
  public File write(String kind, Object message) throws IOException {
    if (!outbox.isDirectory() && !outbox.mkdirs()) {
      throw new IOException("Cannot create outbox folder " + outbox);
    }
    File file = new File(outbox, kind + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".json");
    MAPPER.writeValue(file, message);
    return file;
  }
}
