/*
 * Builds and sends one multipart mail through JavaMail: a plain-text part followed by a single
 * file attachment, addressed to every listed recipient. The SMTP host, port and other settings
 * come from the JVM system properties at call time, and the sender address doubles as the login
 * name. A new Session is created on each call, so properties changed between calls take effect on
 * the next send. Send failures surface as MessagingException, and an unreadable attachment as
 * IOException.
 */
package com.dortavik.common.util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through the SMTP server named by the standard mail.smtp.* system properties.
 */
public final class MailUtils {

  /**
   * Private constructor keeps this a static-only helper.
   */
  private MailUtils() {
  }

  /**
   * Sends one mail from the given account to every recipient, with the file attached.
   */
  public static void sendEmail(final String from, final String password, List<String> to,
      String subject, String body, File attachment) throws MessagingException, IOException {
    // getProperties returns the live system properties, so mail.smtp.host and mail.smtp.port set
    // elsewhere in the JVM are seen here.
    Properties properties = System.getProperties();
    Session session = Session.getInstance(properties, new Authenticator() {
      @Override
      protected PasswordAuthentication getPasswordAuthentication() {
        // Sender address and password act as the SMTP credentials whenever the server asks for
        // authentication.
        return new PasswordAuthentication(from, password);
      }
    });
    MimeMessage message = new MimeMessage(session);
    message.setFrom(new InternetAddress(from));
    // Each address becomes a TO recipient; a malformed one throws before anything is sent.
    for (String recipient : to) {
      message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
    }
    message.setSubject(subject);
    MimeBodyPart text = new MimeBodyPart();
    text.setText(body);
    MimeBodyPart file = new MimeBodyPart();
    // attachFile names the part after the file, so the receiver sees the file's own name.
    file.attachFile(attachment);
    MimeMultipart content = new MimeMultipart();
    // Text is added first, so the attachment is always body part 1 for readers of the mail.
    content.addBodyPart(text);
    content.addBodyPart(file);
    message.setContent(content);
    // Connects, sends and closes in one step; any SMTP failure is thrown to the caller.
    Transport.send(message);
  }
}
