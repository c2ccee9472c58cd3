/*
 * Sends mail and SMS through the service and checks each message as the notification endpoint
 * wrote it, read back from the outbox as JSON. The email tests fill TEMPLATE's $-placeholders from
 * params(). The token test builds a JSON web token from the current user context, parses it back,
 * and expects refusal under another key or once the token's date has passed.
 */
package com.dortavik.finance.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.finance.ServiceTestContext;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.EmailTemplateDTO;
import com.dortavik.finance.dto.JWTAuthDetailsDTO;
import com.dortavik.finance.service.abstracts.EmailService;
import com.dortavik.finance.service.security.JsonWebTokenUtils;
import com.dortavik.notification.client.service.NotificationService;
import com.dortavik.notification.common.dto.AttachmentDto;
import com.dortavik.notification.common.enums.ResponseStatusEnum;
import com.dortavik.notification.common.request.SendEmailRequest;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

class NotificationEmailAndTokenTest {

  /**
   * Each test instance reuses the context that ServiceTestContext.get() built once.
   */
  final ApplicationContext context = ServiceTestContext.get();

  /**
   * The subject and body use $number and $name, which params() fills. The reply-to field is one
   * comma-separated string, which the sent message is expected to carry as separate addresses.
   */
  static final EmailTemplateDTO TEMPLATE = EmailTemplateDTO.builder().templateCode("INVOICE")
      .clientCode("RZM").subject("Invoice $number").body("Dear $name, invoice $number is due.")
      .fromEmail("billing@mail.example").replyToEmailList("desk@mail.example,bd@mail.example").build();

  /**
   * A new map per call, so no test sees values another test put in.
   */
  static Map<String, Object> params() {
    Map<String, Object> params = new HashMap<>();
    params.put("name", "Asha");
    params.put("number", "INV-7");
    return params;
  }

  @Test
  void emailServicePostsToTheNotificationEndpoint() throws Exception {
    SendEmailRequest request = new SendEmailRequest();
    request.setTo(Collections.singletonList("ops@mail.example"));
    // System.nanoTime makes the subject unique, so the outbox check matches this send and not an
    // earlier message.
    request.setSubject("Posted " + System.nanoTime());
    assertEquals(ResponseStatusEnum.SUCCESS.getCode(), context.getBean(EmailService.class).send(request).getCode());
    assertEquals(request.getSubject(), ServiceTestContext.lastOutbox("email").get("subject").asText());
  }

  @Test
  void templatedEmailAndSmsThroughTheNotificationService() throws Exception {
    INotificationService notifications = context.getBean(INotificationService.class);
    // The single address in the last list is expected first in the message's replyTo, followed by
    // the template's two comma-separated addresses in their order.
    assertTrue(notifications.sendEmail(TEMPLATE, params(), Collections.singletonList("asha@mail.example"),
        null, null, Collections.singletonList("ops@mail.example")));
    com.fasterxml.jackson.databind.JsonNode email = ServiceTestContext.lastOutbox("email");
    assertEquals("Invoice INV-7", email.get("subject").asText());
    assertEquals("Dear Asha, invoice INV-7 is due.", email.get("body").asText());
    assertEquals("[\"ops@mail.example\",\"desk@mail.example\",\"bd@mail.example\"]", email.get("replyTo").toString());
    // No client code is passed to this overload, so the message carries TEMPLATE's.
    assertEquals("RZM", email.get("clientCode").asText());

    // The SMS text is itself a template, filled from the same params; "Hi $name" becomes "Hi
    // Asha".
    assertTrue(notifications.sendSMS("Hi $name", params(), Collections.singletonList("9000000001")));
    assertEquals("Hi Asha", ServiceTestContext.lastOutbox("sms").get("message").asText());
  }

  @Test
  void emailWithAttachmentsAndClientCodeAndAFailedSend() throws Exception {
    // An empty anonymous subclass is enough to build AbstractNotificationService around the
    // NotificationService bean, so its own overloads can be called directly.
    AbstractNotificationService notifications =
        new AbstractNotificationService(context.getBean(NotificationService.class)) { };
    AttachmentDto attachment = new AttachmentDto();
    attachment.setName("invoice.csv");
    attachment.setData("a,b".getBytes());
    assertTrue(notifications.sendEmail(TEMPLATE, params(), Collections.singletonList("asha@mail.example"),
        null, null, null, Collections.singletonList(attachment)));
    assertEquals("invoice.csv", ServiceTestContext.lastOutbox("email").get("attachmentList").get(0).get("name").asText());
    // The last argument is a client code. The check below expects it to replace TEMPLATE's in the
    // sent message.
    assertEquals(ResponseStatusEnum.SUCCESS.getCode(), notifications.sendEmailAndGetResponse(TEMPLATE, params(),
        null, null, null, null, null, "ACME").getCode());
    assertEquals("ACME", ServiceTestContext.lastOutbox("email").get("clientCode").asText());
    // A null template throws IllegalArgumentException instead of returning false, unlike the
    // failed sends below.
    assertThrows(IllegalArgumentException.class, () -> notifications.sendEmail(null, params(), null, null, null, null));

    // An outbox under a plain file cannot be written: the send fails and false comes back.
    java.io.File blocker = java.io.File.createTempFile("outbox", ".txt");
    // This NotificationService is built by hand with its own outbox path, outside the context.
    AbstractNotificationService failing = new AbstractNotificationService(
        new NotificationService(new java.io.File(blocker, "outbox").getPath())) { };
    assertFalse(failing.sendEmail(TEMPLATE, params(), null, null, null, null));
    assertFalse(failing.sendSMS("Hi", params(), null));
    blocker.delete();
  }

  @Test
  void jsonWebTokenIsCreatedAndParsedAndRefusedWithAWrongKeyOrWhenExpired() throws Exception {
    JsonWebTokenUtils jwt = context.getBean(JsonWebTokenUtils.class);
    // Both keys are passed Base64-encoded. otherKey differs from key, so a token signed with key
    // must fail validation under it.
    String key = Base64.getEncoder().encodeToString(new byte[64]);
    String otherKey = Base64.getEncoder().encodeToString(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
        13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32});
    // The token is built from the user context. The parsed details are expected to come back as
    // strings, so user id 42 reads as "42".
    UserContext.current().setUserId(42L);
    UserContext.current().setEmail("asha@mail.example");
    try {
      String token = jwt.createJsonWebToken(new JWTAuthDetailsDTO(UserContext.current()), key);
      JWTAuthDetailsDTO parsed = jwt.parseAndValidate(token, key);
      assertEquals("42", parsed.getUserId());
      assertEquals("asha@mail.example", parsed.getEmail());
      assertThrows(Exception.class, () -> jwt.parseAndValidate(token, otherKey));
      // This token is dated 60000 ms (one minute) before now, and validating it is expected to
      // throw.
      String expired = jwt.createJsonWebToken(
          new JWTAuthDetailsDTO(UserContext.current(), new Date(System.currentTimeMillis() - 60000)), key);
      assertThrows(Exception.class, () -> jwt.parseAndValidate(expired, key));
    } finally {
      // Cleared even when an assertion fails, so later tests do not start with this user set.
      UserContext.clear();
    }
  }
}
