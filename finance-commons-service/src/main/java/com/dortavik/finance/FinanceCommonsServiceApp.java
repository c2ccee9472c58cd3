package com.dortavik.finance;

import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.finance.config.FinanceCommonsServiceConfig;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the finance-commons service: its configuration and the database, under the profile named
 * by spring.profiles.active ("local" when unset). The scheduler keeps it running.
 */
public class FinanceCommonsServiceApp {

  public static void main(String[] args) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    // Used only when no profile is active, for example through -Dspring.profiles.active, so
    // @Profile("local") beans apply by default.
    context.getEnvironment().setDefaultProfiles("local");
    context.register(FinanceCommonsServiceConfig.class, DatabaseConfig.class);
    context.refresh();
    // On JVM exit, closes the context and destroys beans such as the Mongo client.
    context.registerShutdownHook();
  }
}
