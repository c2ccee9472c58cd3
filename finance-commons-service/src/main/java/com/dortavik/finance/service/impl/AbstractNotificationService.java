/*
 * Builds outbound email and SMS messages by rendering Velocity templates against a caller's
 * parameter map, then hands them to the injected notification client. For email, the template
 * object supplies the from address, client code, and subject and body templates. Reply-to
 * addresses are merged from the caller's list and the template's comma-separated list, and a new
 * request id is attached before sending. Email success is judged by the client's response code,
 * while SMS returns the client's boolean directly. Both render helpers expose the Joda
 * DateTimeFormat and DateTimeZone classes to templates.
 */
package com.dortavik.finance.service.impl;

import com.dortavik.finance.dto.EmailTemplateDTO;
import com.dortavik.finance.service.INotificationService;
import com.dortavik.finance.utils.EncryptionUtils;
import com.dortavik.notification.client.service.NotificationService;
import com.dortavik.notification.common.dto.SMSMessage;
import com.dortavik.notification.common.enums.ResponseStatusEnum;
import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AbstractNotificationService implements INotificationService {

  private static final Logger log = LoggerFactory
      .getLogger(AbstractNotificationService.class);
  private final NotificationService notificationService;


  @Autowired
  public AbstractNotificationService(final NotificationService notificationService) {
    this.notificationService = notificationService;
  }

  @Override
  public boolean sendEmail(final EmailTemplateDTO template, final Map<String, Object> paramMap,
      final List<String> to, final List<String> cc, final List<String> bcc,
      final List<String> replyTo) throws Exception {
    // A null template fails before any request is built; null to, cc and bcc lists are passed
    // through unchecked.
    if (template == null) {
      log.error("Template not defined.");
      throw new IllegalArgumentException("Invalid email template.");
    }

    SendEmailRequest emailRequest = new SendEmailRequest();
    emailRequest.setFrom(template.getFromEmail());

    // Reply-to is set only when at least one source is non-empty; otherwise it stays unset on the
    // request. Caller addresses come first, then template ones, and duplicates are kept. The split
    // keeps surrounding spaces, so "a@x, b@x" yields "a@x" and " b@x".
    if (StringUtils.isNotEmpty(template.getReplyToEmailList()) || CollectionUtils
        .isNotEmpty(replyTo)) {
      List<String> replyToEmailList = new ArrayList<>();

      if (CollectionUtils.isNotEmpty(replyTo)) {
        replyToEmailList.addAll(replyTo);
      }

      if (StringUtils.isNotEmpty(template.getReplyToEmailList())) {
        replyToEmailList.addAll(
            Arrays.asList(template.getReplyToEmailList().split(",")));
      }

      emailRequest.setReplyTo(replyToEmailList);

    }

    emailRequest.setBody(
        populateTemplate(template.getTemplateCode(), template.getBody(), paramMap));

    emailRequest.setSubject(
        populateTemplate(template.getTemplateCode(), template.getSubject(), paramMap));

    emailRequest.setTo(to);
    emailRequest.setCc(cc);
    emailRequest.setBcc(bcc);
    emailRequest.setClientCode(template.getClientCode());
    // A new id is generated on every call, so each send, including a caller's retry, carries a
    // distinct request id.
    emailRequest.setRequestId(EncryptionUtils.generateUUID().toString());
    SendEmailResponse emailResponse = notificationService.sendEmail(emailRequest);
    // A null response counts as failure rather than throwing, and any code other than SUCCESS's
    // also returns false.
    return (emailResponse != null)
        && (emailResponse.getCode() == ResponseStatusEnum.SUCCESS.getCode());
  }

  @Override
  public boolean sendSMS(final String message, final Map<String, Object> paramMap,
      final List<String> phoneNumbers) {
    SMSMessage smsMessage = new SMSMessage();
    // The message text is itself a Velocity template, so paramMap must be non-null here as well.
    smsMessage.setMessage(generateSmsContent(message, paramMap));
    smsMessage.setPhoneNumbers(phoneNumbers);
    return notificationService.send(smsMessage);
  }

  @SuppressWarnings("unchecked")
  private String populateTemplate(final String templateCode, final String templateString,
      final Map<String, Object> paramMap) {

    VelocityContext context = new VelocityContext();
    // A null paramMap throws NullPointerException here. Map entries named DateTimeFormat or
    // DateTimeZone are replaced by the puts that follow, since those run after the map is copied.
    paramMap.forEach(context::put);
    context.put("DateTimeFormat", DateTimeFormat.class);
    context.put("DateTimeZone", DateTimeZone.class);

    StringWriter sw = new StringWriter();
    // templateCode serves as Velocity's log tag for errors in this template; the writer then holds
    // the fully rendered text.
    Velocity.evaluate(context, sw, templateCode, templateString);
    return sw.toString();
  }

  @SuppressWarnings("unchecked")
  private String generateSmsContent(String message, final Map<String, Object> paramMap) {

    VelocityContext context = new VelocityContext();
    paramMap.forEach(context::put);
    context.put("DateTimeFormat", DateTimeFormat.class);
    context.put("DateTimeZone", DateTimeZone.class);

    StringWriter sw = new StringWriter();
    // Same rendering as populateTemplate, but with the fixed log tag "SMS".
    Velocity.evaluate(context, sw, "SMS", message);
    return sw.toString();
  }
}
