/*
 * Checks how DocumentUtils.getDocumentBucketAndKey splits a storage URL into a bucket and a key,
 * for path-style and virtual-host URLs, with and without a region in the host.
 */
package com.dortavik.finance.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.data.util.Pair;

class DocumentUtilsTest {

  @Test
  void splitsPathStyleAndVirtualHostUrls() {
    // Path style: the bucket is the first path segment, and the key is the rest with its slashes
    // kept.
    assertEquals(Pair.of("docs", "pod/2023/a.pdf"), DocumentUtils
        .getDocumentBucketAndKey("https://s3-ap-southeast-1.amazonaws.com/docs/pod/2023/a.pdf"));
    assertEquals(Pair.of("docs", "a.pdf"),
        DocumentUtils.getDocumentBucketAndKey("https://s3.amazonaws.com/docs/a.pdf"));
    // Virtual-host style: the bucket is the first label of the host, and the whole path is the
    // key.
    assertEquals(Pair.of("docs", "pod/a.pdf"), DocumentUtils
        .getDocumentBucketAndKey("https://docs.s3-ap-southeast-1.amazonaws.com/pod/a.pdf"));
    assertEquals(Pair.of("docs", "a.pdf"),
        DocumentUtils.getDocumentBucketAndKey("https://docs.s3.amazonaws.com/a.pdf"));
    assertNull(DocumentUtils.getDocumentBucketAndKey(""));
  }
}
