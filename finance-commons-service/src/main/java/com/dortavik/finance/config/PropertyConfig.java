/*
 * Builds the placeholder configurer that resolves ${...} values for the active Spring profile:
 * test, local, staging or production. Each profile's nested class exposes a bean method that
 * passes its profile name to the shared builder in AbstractConfig. The builder gathers every
 * .properties file under /etc/finance and every classpath folder named after the profile, then
 * hands them all to one configurer.
 */
package com.dortavik.finance.config;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

@Configuration
public class PropertyConfig {

    @Profile("test")
    private static class TestConfig extends AbstractConfig {
        /**
         * The method is static, as Spring expects for configurer beans that post-process the bean
         * factory, so the configurer can be created before this class's other beans exist.
         */
        @Bean
        public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
            return propertySourcesPlaceholderConfigurer("test");
        }
    }

    @Profile("local")
    private static class LocalConfig extends AbstractConfig {
        @Bean
        public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
            return propertySourcesPlaceholderConfigurer("local");
        }
    }

    @Profile("staging")
    private static class StagingConfig extends AbstractConfig {
        @Bean
        public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
            return propertySourcesPlaceholderConfigurer("staging");
        }
    }

    @Profile("production")
    private static class ProductionConfig extends AbstractConfig {
        @Bean
        public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
            return propertySourcesPlaceholderConfigurer("production");
        }
    }

    /**
     * Only the profile name differs between the four configurers, so the building logic lives in
     * this one static method that each subclass calls.
     */
    public abstract static class AbstractConfig {
        public static PropertySourcesPlaceholderConfigurer
        propertySourcesPlaceholderConfigurer(String profile) {
            PropertySourcesPlaceholderConfigurer ppc = new PropertySourcesPlaceholderConfigurer();
            ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
            Resource[] allResources = null;

            // Both lookups share this try, so an IOException from either one leaves allResources
            // null.
            try {
                Resource[] resources = resourcePatternResolver.getResources(String.format("classpath*:"
                        + "%s/*.properties", profile));

                //added code for externalizing properties
                List<Resource> externalizedResourcesList = new ArrayList();

                // This directory is the same for every profile, so its files are loaded whatever
                // profile is active.
                Resource[] fileResources = resourcePatternResolver.getResources("file:/etc/finance/*.properties");

                for (Resource resource : fileResources) {
                    externalizedResourcesList.add(resource);
                }

                // Externalized files come first and classpath files follow, and the configurer
                // loads its locations in this list order.
                externalizedResourcesList.addAll(Arrays.asList(resources));
                allResources = externalizedResourcesList.toArray(new Resource[externalizedResourcesList.size()]);

            } catch (IOException ignored) {
            }

            ppc.setLocations(allResources);

            return ppc;
        }
    }

}
