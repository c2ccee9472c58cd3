package com.dortavik.finance.config;

import com.dortavik.notification.client.service.NotificationService;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

/**
 * The beans the service's classes autowire that no library defines: MongoDB access for the Mongo
 * repositories, the REST client of EmailServiceImpl and the notification client; and scheduling
 * for the scheduled task executor.
 */
@Configuration
@EnableScheduling
public class ServiceBeansConfig {

  /**
   * Neither mongo property has a default, so startup fails without them.
   */
  @Value("${mongo.uri}")
  private String mongoUri;

  @Value("${mongo.database}")
  private String mongoDatabase;

  @Value("${notification.outbox}")
  private String notificationOutbox;

  /**
   * close runs when the context shuts down and releases the driver's connections.
   */
  @Bean(destroyMethod = "close")
  public MongoClient mongoClient() {
    return MongoClients.create(mongoUri);
  }

  @Bean
  public MongoTemplate mongoTemplate(MongoClient mongoClient) {
    // The database is named by mongo.database, whatever database the URI names.
    return new MongoTemplate(mongoClient, mongoDatabase);
  }

  @Bean
  public RestTemplate restTemplate() {
    return new RestTemplate();
  }

  @Bean
  public NotificationService notificationService() {
    return new NotificationService(notificationOutbox);
  }
}
