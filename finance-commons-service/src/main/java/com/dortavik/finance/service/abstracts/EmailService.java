/*
 * Declares a single operation that sends an email request and returns the notification response.
 */
package com.dortavik.finance.service.abstracts;

import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;

public interface EmailService {

    SendEmailResponse send(SendEmailRequest request);

}
