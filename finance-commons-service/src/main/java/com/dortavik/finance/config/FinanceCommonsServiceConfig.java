package com.dortavik.finance.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

/**
 * Scanning all of com.dortavik.finance picks up every component; Mongo and JPA repositories are kept
 * in separate packages so each store claims only its own interfaces.
 */
@Configuration
@ComponentScan(basePackages = "com.dortavik.finance")
@EnableMongoRepositories(basePackages = "com.dortavik.finance.repository.mongo")
@EnableJpaRepositories(basePackages = "com.dortavik.finance.repository.mysql")
public class FinanceCommonsServiceConfig {}
