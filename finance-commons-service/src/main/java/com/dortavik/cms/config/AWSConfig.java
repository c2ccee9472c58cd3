/*
 * Builds one AmazonS3 client bean for the AP_SOUTHEAST_1 region from an access key and secret key
 * taken from properties. S3ServiceImpl receives this bean by autowiring.
 */
package com.dortavik.cms.config;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AWSConfig {


  /**
   * Both keys come from placeholders, such as those in the aws.properties file that PropertyConfig
   * registers.
   */
  @Value("${finance.aws.s3.secretKey}")
  private String s3SecretKey;
  @Value("${finance.aws.s3.accessKey}")
  private String s3AccessKey;

  @Bean
  public AmazonS3 s3client(){

    // The credentials are static: they are read once when the bean is created, so changing the
    // properties needs a restart.
    BasicAWSCredentials awsCreds = new BasicAWSCredentials(s3AccessKey, s3SecretKey);
    return AmazonS3ClientBuilder.standard()
        .withRegion(Regions.AP_SOUTHEAST_1)
        .withCredentials(new AWSStaticCredentialsProvider(awsCreds))
        .build();
  }

}
