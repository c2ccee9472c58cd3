/*
 * Builds one service context per JVM and shares it across all test classes. On the first call, get
 * starts four servers in this JVM: an in-memory MongoDB, S3, a notification endpoint that writes
 * each message as a file under OUTBOX, and SFTP serving SFTP_ROOT. It then registers the same
 * configuration classes as FinanceCommonsServiceApp. Tests read sent messages back through
 * lastOutbox.
 */
package com.dortavik.finance;

import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.finance.config.FinanceCommonsServiceConfig;
import com.dortavik.notification.stub.NotificationEndpoint;
import com.dortavik.stubs.StandInsLauncher;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The service as FinanceCommonsServiceApp builds it, under the test profile, with the stand-ins
 * (MongoDB, S3, notification endpoint, SFTP) started in this JVM; built once for all tests.
 */
public final class ServiceTestContext {

  public static final File OUTBOX = new File("target/test-outbox");

  public static final String SFTP_ROOT = "target/test-sftp";

  private static AnnotationConfigApplicationContext context;

  private ServiceTestContext() {
  }

  /**
   * The newest message of a kind ("email", "sms") that reached the outbox.
   */
  public static JsonNode lastOutbox(String kind) throws IOException {
    // Call this only after a message of the kind has been sent. If no file matches, get() on the
    // empty max throws NoSuchElementException. If OUTBOX does not exist yet, listFiles returns
    // null.
    File[] files = OUTBOX.listFiles((d, n) -> n.startsWith(kind + "-"));
    // Files with equal modification times are ordered by name, so two messages written within the
    // same tick still give one newest.
    File newest = Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)
        .thenComparing(File::getName)).get();
    return new ObjectMapper().readTree(newest);
  }

  public static synchronized AnnotationConfigApplicationContext get() {
    // Synchronized with a null check because the servers bind fixed ports, and binding a port a
    // second time in the same JVM would fail. Every later caller gets the first context.
    if (context == null) {
      try {
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27117);
        StandInsLauncher.startS3(19090, "local", "local-secret", "finance");
        NotificationEndpoint.start(18025, OUTBOX.getPath());
        StandInsLauncher.startSftp(12222, "finance", "finance", Paths.get(SFTP_ROOT).toAbsolutePath());
      } catch (Exception e) {
        throw new IllegalStateException("Cannot start the stand-ins", e);
      }
      context = new AnnotationConfigApplicationContext();
      // The app only sets "local" as a default profile; here "test" is made the active profile.
      context.getEnvironment().setActiveProfiles("test");
      context.register(FinanceCommonsServiceConfig.class, DatabaseConfig.class);
      context.refresh();
    }
    return context;
  }
}
