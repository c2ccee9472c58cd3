/*
 * Builds the application's S3 client from access and secret keys read from configuration, aimed at
 * the ap-southeast-1 region or at an overriding endpoint, and wraps that same client in a transfer
 * manager.
 */
package com.dortavik.finance.config;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AWSConfig {

  /**
   * Neither key has a default, so context startup fails if either property is missing.
   */
  @Value("${finance.aws.s3.secretKey}")
  private String s3SecretKey;

  @Value("${finance.aws.s3.accessKey}")
  private String s3AccessKey;

  /**
   * Empty in production, where the client talks to AWS in the region below; a URL (such as a
   * local S3 stand-in) sends every request there, with path-style bucket addressing.
   */
  @Value("${finance.aws.s3.endpoint:}")
  private String s3Endpoint;

  @Bean
  public AmazonS3 s3client() {
    BasicAWSCredentials awsCreds = new BasicAWSCredentials(s3AccessKey, s3SecretKey);
    AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard();
    // An unset endpoint resolves to an empty string through the ':' default, never null, so
    // emptiness is the test.
    if (s3Endpoint.isEmpty()) {
      builder.withRegion(Regions.AP_SOUTHEAST_1);
    } else {
      builder.withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(s3Endpoint,
          Regions.AP_SOUTHEAST_1.getName())).withPathStyleAccessEnabled(true);
    }
    return builder
            .withCredentials(new AWSStaticCredentialsProvider(awsCreds))
            .build();
  }

  @Bean
  public TransferManager transferManager() {
    // In a @Configuration class, calling s3client() returns the container's single client bean
    // rather than building a second one.
    return TransferManagerBuilder.standard().withS3Client(s3client()).build();
  }
}
