/*
 * Spring configuration that turns on JPA repositories in the repository package, scans components
 * across the whole finance common package, and enables annotation-driven transactions.
 */
package com.dortavik.finance.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The class body is empty; all of its effect comes from these annotations.
 */
@Configuration
@EnableJpaRepositories(basePackages = {"com.dortavik.finance.common.repository"})
@ComponentScan( basePackages = { "com.dortavik.finance.common" })
@EnableTransactionManagement
public class FinanceCommon {

}
