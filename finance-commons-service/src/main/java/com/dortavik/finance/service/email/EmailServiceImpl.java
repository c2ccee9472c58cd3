/*
 * Sends emails by posting the request as JSON through a Spring RestTemplate to a notification
 * endpoint read from configuration, and returns the response body. Any exception thrown during the
 * exchange is logged with its full stack trace and replaced by a FinanceException with a generic
 * message.
 */
package com.dortavik.finance.service.email;

import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.service.abstracts.EmailService;
import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class EmailServiceImpl implements EmailService {

  private static final Logger log = LoggerFactory.getLogger(EmailServiceImpl.class);

  @Autowired
  private RestTemplate restTemplate;

  /**
   * No default is given for this property, so it must be defined for the placeholder to resolve.
   */
  @Value("${notification.endpoint-v2}")
  private String url;

  @Override
  public SendEmailResponse send(SendEmailRequest request) {
    log.info("Sending mail to - {}", request.getTo());
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    HttpEntity<?> entity = new HttpEntity<>(request, headers);

    try {
      ResponseEntity<SendEmailResponse> res =
          restTemplate.exchange(url, HttpMethod.POST, entity, SendEmailResponse.class);
      // The body is passed back unchanged and may be null if the endpoint replies without content.
      return res.getBody();
    } catch (Exception e) {
      log.error("Error sending mail to - {}. Exception - {}", request.getTo(),
          ExceptionUtils.getFullStackTrace(e));
      // The caught exception is not attached as a cause, so the stack trace is available only in
      // the log line above.
      throw new FinanceException("Something went wrong! Error in sending mail..");
    }
  }
}
