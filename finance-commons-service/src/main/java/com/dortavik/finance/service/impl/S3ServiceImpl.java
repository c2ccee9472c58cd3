/*
 * Implements the bucket operations by passing each call to an injected AmazonS3 client after
 * checking that the bucket name is non-empty and the key or prefix is not null. Invalid arguments
 * return null or false instead of throwing. Only upload catches client errors; listing, deleting
 * and fetching let them reach the caller.
 */
package com.dortavik.finance.service.impl;

import com.amazonaws.SdkClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.dortavik.finance.service.IS3Service;
import com.dortavik.finance.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("documentS3ServiceImpl")
public class S3ServiceImpl implements IS3Service {

    private static final Logger log = LoggerFactory.getLogger(S3ServiceImpl.class);

    @Autowired
    private AmazonS3 s3client;


    @Override
    public URL uploadFile(
            String fileBucketName,
            File file,
            String key) throws FileNotFoundException {
        // Unlike the other methods, this one rejects an empty key as well as a null one, and
        // returns null when nothing was uploaded.
        if(StringUtils.isEmpty(fileBucketName) || file == null || StringUtils.isEmpty(key))
            return null;
        try {
            s3client.putObject(new PutObjectRequest(fileBucketName, key, file));
            // The URL is built by the client from the bucket and key, and it is reached only if
            // putObject did not throw.
            return s3client.getUrl(fileBucketName, key);
        } catch (SdkClientException sdkce) {
            // Client-side failures are logged, and the method then returns null instead of
            // throwing.
            log.error("{}", sdkce);
        }
        return null;
    }

    @Override
    public List<String> getAllDocumentsFromS3(String bucket, String relativeFolder) {
        if(StringUtils.isEmpty(bucket) || relativeFolder == null)
            return null;
        // A null prefix is rejected, but an empty one lists the whole bucket. S3 returns at most
        // 1000 keys per call, so the pages are read until none is left.
        final List<String> files = new ArrayList<>();
        final ListObjectsV2Request request = new ListObjectsV2Request().withBucketName(bucket).withPrefix(relativeFolder);
        ListObjectsV2Result s3AllFiles;
        do {
            s3AllFiles = s3client.listObjectsV2(request);
            s3AllFiles.getObjectSummaries().forEach(summary -> files.add(summary.getKey()));
            // The token taken from each page makes the next call resume after that page's last
            // key.
            request.setContinuationToken(s3AllFiles.getNextContinuationToken());
        } while (s3AllFiles.isTruncated());
        return files;
    }

    @Override
    public Boolean removeDocumentFromS3(String bucket, String file) {
        if(StringUtils.isEmpty(bucket) || file == null)
            return false;
        // A true result only means the call returned without an exception; nothing is read back
        // from S3 to confirm it.
        s3client.deleteObject(bucket, file);
        return true;
    }

    @Override
    public S3Object viewDocumentFromS3(String bucket, String fullName) {
        if(StringUtils.isEmpty(bucket) || fullName == null)
            return null;
        // The returned S3Object holds an open content stream, which the caller has to close.
        return s3client.getObject(bucket, fullName);
    }
}
