package com.dortavik.finance.service.s3;

import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Uploads and URLs go through S3; every method here returns null or false for missing arguments
 * rather than throwing.
 */
public interface IS3Service {
  /**
   * Upload the files to amazon s3
   */
  URL uploadFile(final String bucketName, final File file, final String keyName)
      throws FileNotFoundException ;

  URL uploadFile(String bucketName, InputStream inputStream, String keyName)
      throws FileNotFoundException;

  List<String> getAllDocumentsFromS3(final String bucket, final String relativeFolder);

  Boolean removeDocumentFromS3(final String bucket, final String keyName);

  /**
   * The caller owns the returned object's content stream and must release it through close.
   */
  S3Object viewDocumentFromS3(final String bucket, final String keyName);
  
  /**
   * used to close all opened stream after its work is done 
   * @param s3Object
   */
  void close(S3Object s3Object);
  
}
