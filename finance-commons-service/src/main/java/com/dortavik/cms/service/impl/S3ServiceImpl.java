/*
 * Uploads a stream through the AmazonS3 client bean from AWSConfig and turns S3 service and client
 * errors into a false result.
 */
package com.dortavik.cms.service.impl;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.dortavik.cms.service.IS3Service;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class S3ServiceImpl implements IS3Service {

  private static final Logger log = LoggerFactory.getLogger(S3ServiceImpl.class);

  @Autowired
  private AmazonS3 s3client;

  @Override
  public Boolean uploadFile(String bucketName, InputStream inputStream, String uploadFilePath,
      String keyName) {

    try {
		  // keyName becomes the object key inside bucketName. Metadata is passed as null, so this
		  // call sets none.
		  s3client.putObject(new PutObjectRequest(bucketName, keyName , inputStream, null));

    } catch (AmazonServiceException ase) {
      log.error("Exception: {}", ase);
      return false;
    } catch (AmazonClientException ace) {
      log.error("Exception: {}", ace);
      return false;
    }
    // This is reached only when putObject returns normally. Any other runtime exception reaches
    // the caller.
    return true;
  }
}
