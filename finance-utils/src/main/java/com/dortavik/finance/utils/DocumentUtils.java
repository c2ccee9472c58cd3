package com.dortavik.finance.utils;

import org.springframework.data.util.Pair;

public final class DocumentUtils {

  // these are endpoints in URL, we want to remove them out from this string.
  // we are going to replace this with empty string in underlying url

  private static final String S3_URL_BUCKET_END_1 = "https://s3-ap-southeast-1.amazonaws.com/";

  private static final String S3_URL_BUCKET_END_2 = "https://s3.amazonaws.com/";

  private static final String S3_URL_BUCKET_BEGIN_1 = ".s3-ap-southeast-1.amazonaws.com";

  private static final String S3_URL_BUCKET_BEGIN_2 = ".s3.amazonaws.com";

  private static final String HTTPS_PREFIX = "https://";

  private static final String EMPTY_STRING = "";

  private static final String FORWARD_SLASH = "/";

  private DocumentUtils() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }


  /**
   * Splits an S3 URL into (bucket, key); returns null for an empty URL.
   */
  public static Pair<String, String> getDocumentBucketAndKey(final String url) {
    if (StringUtils.isEmpty(url)) {
      return null;
    }

    // bucket name being first part of url, key is part followed by /
    String urlWithRemovePath = url;

    // Path-style URLs carry the bucket as the first path segment, so only the host prefix is
    // dropped.
    if (url.contains(S3_URL_BUCKET_END_1)) {
      urlWithRemovePath = url.replace(S3_URL_BUCKET_END_1, EMPTY_STRING);
    } else if (url.contains(S3_URL_BUCKET_END_2)) {
      urlWithRemovePath = url.replace(S3_URL_BUCKET_END_2, EMPTY_STRING);
    } else if (url.contains(S3_URL_BUCKET_BEGIN_1)) {
      // Virtual-hosted URLs carry the bucket in the host; removing the scheme and the S3 suffix
      // leaves "bucket/key".
      urlWithRemovePath = url.replace(HTTPS_PREFIX, EMPTY_STRING);
      urlWithRemovePath = urlWithRemovePath.replace(S3_URL_BUCKET_BEGIN_1, EMPTY_STRING);
    } else if (url.contains(S3_URL_BUCKET_BEGIN_2)) {
      urlWithRemovePath = url.replace(HTTPS_PREFIX, EMPTY_STRING);
      urlWithRemovePath = urlWithRemovePath.replace(S3_URL_BUCKET_BEGIN_2, EMPTY_STRING);
    }

    String bucketName =
        urlWithRemovePath.substring(0, urlWithRemovePath.indexOf(FORWARD_SLASH));
    String keyRemaining = urlWithRemovePath.substring(urlWithRemovePath.indexOf(FORWARD_SLASH) + 1);

    return Pair.of(bucketName, keyRemaining);
  }
}
