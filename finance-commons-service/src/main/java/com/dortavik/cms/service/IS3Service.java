/*
 * Contract for uploading a stream into an S3 bucket, with a Boolean reporting success.
 */
package com.dortavik.cms.service;

import java.io.InputStream;

public interface IS3Service {

  Boolean uploadFile(String bucketName, InputStream fileInputStream, String uploadFilePath,
      String fileNamePrefix);
}
