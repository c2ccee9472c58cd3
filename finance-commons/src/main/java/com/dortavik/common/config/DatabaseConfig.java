/*
 * Sets up the MySQL side of persistence from the db.* settings: a MariaDB data source, an entity
 * manager factory over every entity under com.dortavik, and its transaction manager. The factory
 * bean is built on the data source, and the transaction manager on the factory.
 */
package com.dortavik.common.config;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The MySQL (MariaDB) data source named by the db.* settings, one EntityManagerFactory over every
 * entity under com.dortavik, its transaction manager, and the common library's repositories.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(basePackages = "com.dortavik.common.repository.mysql")
public class DatabaseConfig {

  @Value("${db.url}")
  private String url;

  @Value("${db.username}")
  private String username;

  /**
   * Defaults to an empty password when db.password is absent; url and username have no default and
   * must be set.
   */
  @Value("${db.password:}")
  private String password;

  @Bean
  public DataSource dataSource() {
    // DriverManagerDataSource opens a new connection on each request, with no pooling.
    DriverManagerDataSource dataSource = new DriverManagerDataSource(url, username, password);
    dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
    return dataSource;
  }

  @Bean
  public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
    LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
    factory.setDataSource(dataSource);
    // Scanning all of com.dortavik also picks up entities that sit outside this library's
    // packages.
    factory.setPackagesToScan("com.dortavik");
    factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
    Properties properties = new Properties();
    properties.setProperty("hibernate.dialect", "org.hibernate.dialect.MariaDB103Dialect");
    factory.setJpaProperties(properties);
    return factory;
  }

  @Bean
  public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
    // Binds transactions to the factory above, so transactional repository calls share its entity
    // managers.
    return new JpaTransactionManager(entityManagerFactory);
  }
}
