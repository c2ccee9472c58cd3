package com.dortavik.common.config;

import java.io.IOException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Scans the common library and finance-commons, and loads the settings of the active profile
 * (system property spring.profiles.active, "local" when unset) from {@code <profile>/*.properties}
 * on the classpath.
 */
@Configuration
@ComponentScan(basePackages = {"com.dortavik.common", "com.dortavik.finance.common"})
public class AppConfig {

  // Declared static so this configurer exists before other beans have their ${...} placeholders
  // resolved.
  @Bean
  public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer()
      throws IOException {
    String profile = System.getProperty("spring.profiles.active", "local");
    PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
    // classpath* gathers matching files from every jar and directory. With no file for the
    // profile, placeholders such as ${db.url} cannot be resolved.
    configurer.setLocations(new PathMatchingResourcePatternResolver()
        .getResources(String.format("classpath*:%s/*.properties", profile)));
    return configurer;
  }
}
