package com.dortavik.notification.stub;

import com.dortavik.notification.client.service.NotificationService;
import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the notification service's HTTP email endpoint (notification.endpoint-v2): takes a
 * SendEmailRequest as JSON on POST, delivers it to the outbox folder and answers a
 * SendEmailResponse.
 */
public final class NotificationEndpoint {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private NotificationEndpoint() {
  }

  /**
   * Serves POST {@code /email} on 127.0.0.1 at the given port (0 picks a free one).
   */
  public static HttpServer start(int port, String outboxFolder) throws IOException {
    NotificationService notificationService = new NotificationService(outboxFolder);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/email", exchange -> {
      int status = 200;
      SendEmailResponse response;
      if (!"POST".equals(exchange.getRequestMethod())) {
        status = 405;
        response = new SendEmailResponse(405, "POST only");
      } else {
        SendEmailRequest request = MAPPER.readValue(exchange.getRequestBody(), SendEmailRequest.class);
        response = notificationService.sendEmail(request);
      }
      byte[] body = MAPPER.writeValueAsBytes(response);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
