package com.dortavik.finance.service.abstracts;

import com.amazonaws.services.s3.model.S3Object;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * Base for services that keep supporting documents on local disk or in S3. Every failure path,
 * including bad input, surfaces as FileNotFoundException, so callers cannot tell a missing
 * argument from a failed store.
 */
public abstract class AbstractDocumentsUpload {

    @Autowired
    private IS3Service s3Service;

    /**
     * Uploads a multipart file to a specified directory
     *
     * @param multipartFile The file received from the client
     * @param supportingDocument Object for storing the multipart file
     * @return True if file is successfully written to disk
     * @throws IOException
     */
    public Boolean uploadDocumentToLocalDirectory(MultipartFile multipartFile,
                                                  File supportingDocument) throws IOException {

        if(multipartFile != null && supportingDocument != null) {

            multipartFile.transferTo(supportingDocument);

            // The result of transferTo is checked rather than trusted: success means the target
            // now exists and is a regular file, not a directory.
            if(!supportingDocument.exists() || supportingDocument.isDirectory()) {

                return false;

            } else {

                return true;
            }

        } else {

            // A null file or null target is reported as FileNotFoundException, not as an argument
            // error.
            throw new FileNotFoundException();
        }
    }

    /**
     * Provides an object of type File from the location stored
     *
     * @param filePath The path to a file stored on local storage
     * @return File Object
     * @throws FileNotFoundException
     */
    public File getSupportingDocumentFromLocalDirectory(String filePath)
            throws FileNotFoundException {

        if(StringUtils.isEmpty(filePath)) {

            throw new FileNotFoundException();
        }

        File supportingDocument = new File(filePath);

        // A path that exists but names a directory is treated as not found.
        if(!supportingDocument.exists() || supportingDocument.isDirectory()) {

            throw new FileNotFoundException();

        } else {

            return supportingDocument;
        }
    }

    /**
     * Removes a file from the local storage
     *
     * @param filePath The path to a file stored on local storage
     * @throws FileNotFoundException
     */
    public void removeSupportingDocumentFormLocalDirectory(String filePath)
            throws FileNotFoundException {

        if(StringUtils.isEmpty(filePath)) {

            throw new FileNotFoundException();
        }

        File supportingDocument = new File(filePath);

        if(!supportingDocument.exists() || supportingDocument.isDirectory()) {

            throw new FileNotFoundException();

        } else {

            supportingDocument.delete();
        }
    }

    /**
     * Uploads the document data received from the client to the S3 bucket
     *
     * @param bucketName The name of the s3 bucket for file storage
     * @param multipartFile The supporting document received from the client
     * @param fileName The string associated with the file in the s3 bucket
     * @return True if the document is successfully uploaded to the S3 bucket
     * @throws IOException
     */
    public Boolean uploadDocumentToTempS3(String bucketName, MultipartFile multipartFile,
                                           String fileName) throws IOException {

        if(multipartFile == null) {

            throw new FileNotFoundException();
        }

        // A null URL from the S3 service counts as a failed upload, so this method returns true or
        // throws and never returns false.
        URL s3Url = s3Service.uploadFile(bucketName, multipartFile.getInputStream(), fileName);

        if(s3Url != null) {

            return true;

        } else {

            throw new FileNotFoundException();
        }
    }

    public S3Object getSupportingDocumentFromTempS3(String bucketName, String filePath)
            throws FileNotFoundException {

        // An empty path is rejected before any S3 call, and a null object from the service becomes
        // FileNotFoundException.
        if(StringUtils.isEmpty(filePath)) {

            throw new FileNotFoundException();
        }

        S3Object s3Object = s3Service.viewDocumentFromS3(bucketName, filePath);

        if(s3Object != null) {

            return s3Object;

        } else {

            throw new FileNotFoundException();
        }
    }

    public void removeSupportingDocumentFormTempS3(String bucketName, String filePath)
            throws FileNotFoundException {

        if(StringUtils.isEmpty(filePath)) {

            throw new FileNotFoundException();
        }

        // A false result from removal is reported as FileNotFoundException, the same as an empty
        // path.
        if(!s3Service.removeDocumentFromS3(bucketName, filePath)) {

            throw new FileNotFoundException();
        }
    }

}
