/*
 * Wraps an injected AmazonS3 client to upload, list, delete and fetch objects by bucket and key.
 * Each public method checks its arguments first, and when a check fails it returns null or false
 * without calling S3. Both uploads call putObject and then getUrl, and an SdkClientException from
 * either call becomes a logged null. An S3Object from viewDocumentFromS3 holds an open content
 * stream, which the caller releases through close.
 */
package com.dortavik.finance.service.s3.impl;

import com.amazonaws.SdkClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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
  public URL uploadFile(final String bucketName, final File file, final String keyName)
      throws FileNotFoundException {
    // A null file, or a bucket or key that StringUtils.isEmpty rejects, yields null, so callers
    // must treat null as "not uploaded".
    if (StringUtils.isEmpty(bucketName) || file == null || StringUtils.isEmpty(keyName)) {
      return null;
    }
    try {
      s3client.putObject(new PutObjectRequest(bucketName, keyName, file));
      return s3client.getUrl(bucketName, keyName);
    } catch (SdkClientException sdkce) {
      log.error("{}", sdkce);
      return null;
    }
  }

  @Override
  public URL uploadFile(String bucketName, InputStream inputStream, String keyName) throws FileNotFoundException {
    if (StringUtils.isEmpty(bucketName) || inputStream == null || StringUtils.isEmpty(keyName)) {
      return null;
    }
    try {
      // Null ObjectMetadata is passed, so this method sets no content type or length for the
      // stream.
      s3client.putObject(new PutObjectRequest(bucketName, keyName, inputStream, null));
      return s3client.getUrl(bucketName, keyName);
    } catch (SdkClientException sdkce) {
      log.error("{}", sdkce);
      return null;
    }
  }

  @Override
  public List<String> getAllDocumentsFromS3(final String bucket, final String relativeFolder) {
    // A null prefix returns null rather than an empty list; the returned keys are full keys,
    // prefix included.
    if (StringUtils.isEmpty(bucket) || relativeFolder == null) {
      return null;
    }
    List<String> files = new ArrayList<>();
    // S3 returns at most one page of keys per call, so the pages are read until none is left.
    final ListObjectsV2Request request = new ListObjectsV2Request().withBucketName(bucket).withPrefix(relativeFolder);
    ListObjectsV2Result s3AllFiles;
    do {
      s3AllFiles = s3client.listObjectsV2(request);
      s3AllFiles.getObjectSummaries().forEach(summary -> files.add(summary.getKey()));
      // The next token is stored in the same request before the loop test, so each pass fetches
      // the page after the one just read.
      request.setContinuationToken(s3AllFiles.getNextContinuationToken());
    } while (s3AllFiles.isTruncated());
    return files;
  }

  @Override
  public Boolean removeDocumentFromS3(final String bucket, final String keyName) {
    if (StringUtils.isEmpty(bucket) || keyName == null) {
      return false;
    }
    // Exceptions from deleteObject are not caught here, so true only means the call returned.
    s3client.deleteObject(bucket, keyName);
    return true;
  }

  @Override
  public S3Object viewDocumentFromS3(final String bucket, final String keyName) {
    if (StringUtils.isEmpty(bucket) || keyName == null) {
      return null;
    }
    // The caller owns the returned object's content stream and should pass the object to close
    // when done.
    return s3client.getObject(bucket, keyName);
  }

  @Override
  public void close(S3Object s3Object){
    if (s3Object == null)
      return;
    try{
      // Any failure while closing is logged and swallowed, so close never throws to its caller.
      s3Object.close();
    }catch (Exception e) {
      log.error("Failed to close s3 object. Error - {}",e);
    }

  }

}
