package com.dortavik.finance.service;

import com.dortavik.finance.dto.EmailTemplateDTO;

import java.util.List;
import java.util.Map;

/**
 * Contract for sending templated email and SMS; each method reports whether the send succeeded
 * through its boolean result.
 */
public interface INotificationService {

  /**
   * Sends an email as per template provided.
   *
   * @param emailTemplate Template definition to use to generate email contents.
   * @param paramMap Map of parameters needed to generate e-mail text.
   * @param to list of primary recipients for email.
   * @param cc List of CC recipients.
   * @param bcc List of BCC recipients.
   * @param replyTo List of recipients to reply to.
   * @return true if mail is sent successfully.
   */
  boolean sendEmail(final EmailTemplateDTO emailTemplate, final Map<String, Object> paramMap,
      final List<String> to, final List<String> cc, final List<String> bcc,
      final List<String> replyTo) throws Exception;

  /**
   * Sends an SMS using input template.
   *
   * @param template Template for SMS text.
   * @param paramMap Map of parameters needed to generate sms text.
   * @param phoneNumbers List of phone numbers to send SMS to.
   * @return true if SMS is sent successfully.
   */
  boolean sendSMS(String template, final Map<String, Object> paramMap,
      final List<String> phoneNumbers);
}
