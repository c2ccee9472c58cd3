/*
 * Builds and sends emails and SMS through an injected NotificationService, rendering message text
 * with Apache Velocity. The boolean email overloads funnel into sendEmailAndGetResponse, which
 * assembles a SendEmailRequest from the template DTO plus caller-supplied recipients, then renders
 * body and subject with the parameter map. SMS text is rendered the same way and passed to the
 * same client. Both renderers expose Joda's DateTimeFormat and DateTimeZone classes to templates
 * next to the caller's parameters.
 */
package com.dortavik.finance.service;

import com.dortavik.finance.dto.EmailTemplateDTO;
import com.dortavik.finance.utils.EncryptionUtils;
import com.dortavik.notification.client.service.NotificationService;
import com.dortavik.notification.common.dto.AttachmentDto;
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
public abstract class AbstractNotificationService {

  private static final Logger log = LoggerFactory.getLogger(AbstractNotificationService.class);

  private final NotificationService notificationService;

  @Autowired
  public AbstractNotificationService(NotificationService notificationService) {
    this.notificationService = notificationService;
  }

  /**
   * Delegates with null attachments, which the attachment check further down treats the same as
   * none.
   */
  public boolean sendEmail(EmailTemplateDTO template, Map<String, Object> paramMap,
      List<String> to, List<String> cc, List<String> bcc, List<String> replyTo) throws Exception{
    return sendEmail(template, paramMap, to, cc, bcc, replyTo, null);
  }

  public boolean sendEmail(EmailTemplateDTO template, Map<String, Object> paramMap,
      List<String> to, List<String> cc, List<String> bcc, List<String> replyTo,
      List<AttachmentDto> attachments)
      throws Exception {

    // A null client code lets the template's own client code apply; success means a non-null
    // response whose code equals the SUCCESS code.
    SendEmailResponse emailResponse = sendEmailAndGetResponse(template, paramMap, to, cc, bcc, replyTo, attachments, null);
    return emailResponse != null &&
            emailResponse.getCode() == ResponseStatusEnum.SUCCESS.getCode();
  }

  public SendEmailResponse sendEmailAndGetResponse(EmailTemplateDTO template, Map<String, Object> paramMap,
                                           List<String> to, List<String> cc, List<String> bcc, List<String> replyTo,
                                           List<AttachmentDto> attachments, String clientCode) throws Exception {
    // A null template is rejected up front because every request field below reads from it.
    if (template == null) {
      log.error("Template not defined. Failed to send Email!");
      throw new IllegalArgumentException("Invalid email template.");
    }

    SendEmailRequest emailRequest = new SendEmailRequest();
    // A caller-supplied client code overrides the template's; an empty string counts as absent.
    if (StringUtils.isNotEmpty(clientCode)) {
      emailRequest.setClientCode(clientCode);
    } else {
      emailRequest.setClientCode(template.getClientCode());
    }

    emailRequest.setFrom(template.getFromEmail());

    // Reply-to is set only when some address exists. Caller addresses come first, then the
    // template's comma-separated list: replyTo [A] with template list "B,C" gives [A, B, C]. The
    // split keeps surrounding spaces and duplicates.
    if (StringUtils.isNotEmpty(template.getReplyToEmailList()) ||
        CollectionUtils.isNotEmpty(replyTo)) {

      List<String> replyToEmailList = new ArrayList<>();
      if (CollectionUtils.isNotEmpty(replyTo))
        replyToEmailList.addAll(replyTo);
      if (StringUtils.isNotEmpty(template.getReplyToEmailList()))
        replyToEmailList.addAll(Arrays.asList(template.getReplyToEmailList().split(",")));

      emailRequest.setReplyTo(replyToEmailList);
    }

    // Body and subject are rendered separately with the same parameters, both under the template
    // code as the Velocity log name.
    emailRequest.setBody(
        populateTemplate(template.getTemplateCode(), template.getBody(), paramMap));
    emailRequest.setSubject(populateTemplate(template.getTemplateCode(), template.getSubject(), paramMap));
    // to, cc and bcc are passed through exactly as given, null included.
    emailRequest.setTo(to);
    emailRequest.setCc(cc);
    emailRequest.setBcc(bcc);
    // Each call gets a fresh random request id, so two sends of identical content still carry
    // different ids.
    emailRequest.setRequestId(EncryptionUtils.generateUUID().toString());

    // Only a non-empty list is set, so null and empty both leave the attachment field unset.
    if (CollectionUtils.isNotEmpty(attachments)) {
      emailRequest.setAttachmentList(attachments);
    }

    return notificationService.sendEmail(emailRequest);
  }

  /**
   * Renders the message with paramMap and returns whatever the client's send reports; paramMap
   * must be non-null because the renderer iterates it.
   */
  public boolean sendSMS(String message, Map<String, Object> paramMap,
      List<String> phoneNumbers) {
    SMSMessage smsMessage = new SMSMessage();
    smsMessage.setMessage(generateSmsContent(message, paramMap));
    smsMessage.setPhoneNumbers(phoneNumbers);

    return notificationService.send(smsMessage);
  }

  /**
   * paramMap must not be null or forEach throws. Its entries go in first, so caller keys named
   * DateTimeFormat or DateTimeZone are overwritten by the Joda classes.
   */
  private String populateTemplate(String templateCode, String templateString,
      Map<String, Object> paramMap) {
    VelocityContext context = new VelocityContext();
    paramMap.forEach(context::put);
    context.put("DateTimeFormat", DateTimeFormat.class);
    context.put("DateTimeZone", DateTimeZone.class);
    StringWriter sw = new StringWriter();
    // Uses the static Velocity singleton; templateCode is the name Velocity gives this source in
    // its logs and errors.
    Velocity.evaluate(context, sw, templateCode, templateString);
    return sw.toString();
  }

  /**
   * Same rendering as populateTemplate, with the fixed log name "SMS" in place of a template code.
   */
  private String generateSmsContent(String message, Map<String, Object> paramMap) {
    VelocityContext context = new VelocityContext();
    paramMap.forEach(context::put);
    context.put("DateTimeFormat", DateTimeFormat.class);
    context.put("DateTimeZone", DateTimeZone.class);
    StringWriter sw = new StringWriter();
    Velocity.evaluate(context, sw, "SMS", message);
    return sw.toString();
  }
}
