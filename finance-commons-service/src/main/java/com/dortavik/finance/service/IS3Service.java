/*
 * Declares storage operations on S3 buckets: uploading a file under a key, listing the keys under
 * a prefix, deleting one object and fetching one object by its full key.
 */
package com.dortavik.finance.service;

import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.List;

public interface IS3Service {

    public URL uploadFile(String fileBucketName, File file, String key) throws FileNotFoundException ;

    public List<String> getAllDocumentsFromS3(String bucket, String relativeFolder) ;

    public Boolean removeDocumentFromS3(String bucket, String file) ;

    public S3Object viewDocumentFromS3(String bucket, String fullName) ;
}
