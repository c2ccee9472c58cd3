/*
 * Registers a placeholder configurer whose property files depend on the JVM system property
 * spring.profiles.active. It always loads aws.properties from the classpath folder named after
 * that profile. For production or staging, it also adds every .properties file under /etc/finance.
 * The resolved values feed @Value fields such as the S3 keys in AWSConfig.
 */
package com.dortavik.cms.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
public class PropertyConfig {

    @Bean
    static PropertySourcesPlaceholderConfigurer configurer() throws IOException {

        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

        String profile = System.getProperty("spring.profiles.active");
        String environment_profile = System.getProperty("environment.profiles.active");

        // With no system property the profile is local, so local/aws.properties is loaded. With
        // -Dspring.profiles.active=staging, staging/aws.properties is loaded and then the
        // /etc/finance files.
        profile = null == profile ? "local" : profile;
        environment_profile = null == environment_profile ? "local" : environment_profile;

        Resource[] resources = {
                new ClassPathResource(String.format("%s/aws.properties", profile))
        };
        List<Resource> externalizedResourcesList = new ArrayList<>();
        externalizedResourcesList.addAll(Arrays.asList(resources));
        if (profile.equals("production") || profile.equals("staging")) {
            Resource[] fileResources = resolver.getResources("file:/etc/finance/*.properties");
            externalizedResourcesList.addAll(Arrays.asList(fileResources));
        }
        Resource[] allResources = externalizedResourcesList.toArray(new Resource[externalizedResourcesList.size()]);

        // Locations load in list order, and a later file replaces an earlier file's value for the
        // same key. The /etc/finance files therefore override the classpath file.
        configurer.setLocations(allResources);

        return configurer;
    }
}
