package com.dortavik.finance;

import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.finance.config.FinanceCommonsServiceConfig;
import com.dortavik.notification.stub.NotificationEndpoint;
import com.dortavik.stubs.StandInsLauncher;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.nio.file.Paths;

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

  public static synchronized AnnotationConfigApplicationContext get() {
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
      context.getEnvironment().setActiveProfiles("test");
      context.register(FinanceCommonsServiceConfig.class, DatabaseConfig.class);
      context.refresh();
    }
    return context;
  }
}
