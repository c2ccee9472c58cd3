/*
 * Exercises the S3 service, the document upload base class and the SFTP download against the
 * servers that ServiceTestContext starts. Objects go to the finance bucket under a prefix per
 * test; they are listed, read back and removed. Empty or null bucket and key arguments are checked
 * for null or false returns. The SFTP test writes a file into the server's root directory on disk,
 * downloads it by name, and expects failure for a missing file or an unknown host key.
 */
package com.dortavik.finance.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.dortavik.finance.ServiceTestContext;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.service.abstracts.AbstractDocumentsUpload;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.service.sftp.SFTPServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

class S3DocumentsAndSftpTest {

  /**
   * The same small payload is written everywhere, so each read-back can be compared byte for byte.
   */
  static final byte[] POD = "pod scan".getBytes(StandardCharsets.UTF_8);

  final ApplicationContext context = ServiceTestContext.get();

  /** A subclass as a caller of the library writes one. */
  public static class TripDocuments extends AbstractDocumentsUpload {
  }

  @Test
  void s3ServiceUploadsListsViewsAndRemoves(@TempDir Path dir) throws Exception {
    IS3Service s3 = context.getBean(IS3Service.class);
    File file = dir.resolve("a.pdf").toFile();
    Files.write(file.toPath(), POD);
    // The returned location is expected to end in /bucket/key.
    assertTrue(s3.uploadFile("finance", file, "docs/a.pdf").toString().endsWith("/finance/docs/a.pdf"));
    s3.uploadFile("finance", new ByteArrayInputStream(POD), "docs/b.pdf");
    // The listing returns keys under the prefix, and this check expects them in key order.
    assertEquals(Arrays.asList("docs/a.pdf", "docs/b.pdf"), s3.getAllDocumentsFromS3("finance", "docs/"));
    S3Object object = s3.viewDocumentFromS3("finance", "docs/b.pdf");
    assertArrayEquals(POD, IOUtils.toByteArray(object.getObjectContent()));
    // The object is handed back to the service to close after its content has been read.
    s3.close(object);
    assertTrue(s3.removeDocumentFromS3("finance", "docs/a.pdf"));
    assertTrue(s3.removeDocumentFromS3("finance", "docs/b.pdf"));
    // After both removals the prefix lists as an empty list, not null; null is the result for the
    // refused arguments below.
    assertEquals(Collections.emptyList(), s3.getAllDocumentsFromS3("finance", "docs/"));

    // An empty bucket or key is refused without calling S3.
    assertNull(s3.uploadFile("", file, "docs/a.pdf"));
    assertNull(s3.uploadFile("finance", new ByteArrayInputStream(POD), ""));
    assertNull(s3.getAllDocumentsFromS3("", "docs/"));
    // A null bucket is refused the same way as an empty one; removal reports it with false.
    assertFalse(s3.removeDocumentFromS3(null, "docs/a.pdf"));
    assertNull(s3.viewDocumentFromS3("", "docs/a.pdf"));
  }

  @Test
  void listingReadsEveryPageOfKeys() throws Exception {
    IS3Service s3 = context.getBean(IS3Service.class);
    // 1001 keys exceed one S3 list page of at most 1000 keys, so the count matches only if listing
    // follows every page. %04d keeps the keys in numeric order.
    for (int i = 0; i < 1001; i++) {
      s3.uploadFile("finance", new ByteArrayInputStream(POD), String.format("many/%04d.pdf", i));
    }
    assertEquals(1001, s3.getAllDocumentsFromS3("finance", "many/").size());
    // A second IS3Service interface, in another package, has its own bean, and that bean must also
    // read every page.
    assertEquals(1001, context.getBean(com.dortavik.finance.service.IS3Service.class)
        .getAllDocumentsFromS3("finance", "many/").size());
  }

  @Test
  void documentsUploadKeepsLocalAndTemporaryS3Copies(@TempDir Path dir) throws Exception {
    // createBean autowires TripDocuments without registering it as a bean, so the base class's
    // injected fields are filled.
    TripDocuments documents = context.getAutowireCapableBeanFactory().createBean(TripDocuments.class);
    // A multipart upload with no content type that holds POD.
    MockMultipartFile upload = new MockMultipartFile("pod", "pod.pdf", null, POD);
    File local = dir.resolve("pod.pdf").toFile();

    assertTrue(documents.uploadDocumentToLocalDirectory(upload, local));
    // The local copy is read back through the returned File and must equal the upload.
    assertArrayEquals(POD, Files.readAllBytes(documents.getSupportingDocumentFromLocalDirectory(local.getPath()).toPath()));
    documents.removeSupportingDocumentFormLocalDirectory(local.getPath());
    // After removal, reading the same path throws FileNotFoundException. The same exception is
    // used to refuse an empty path, a null upload and, below, an empty bucket.
    assertThrows(FileNotFoundException.class, () -> documents.getSupportingDocumentFromLocalDirectory(local.getPath()));
    assertThrows(FileNotFoundException.class, () -> documents.removeSupportingDocumentFormLocalDirectory(""));
    assertThrows(FileNotFoundException.class, () -> documents.uploadDocumentToLocalDirectory(null, local));

    // The temporary S3 copy uses the same bucket-and-key addressing as the S3 service above.
    assertTrue(documents.uploadDocumentToTempS3("finance", upload, "temp/pod.pdf"));
    assertArrayEquals(POD, IOUtils.toByteArray(
        documents.getSupportingDocumentFromTempS3("finance", "temp/pod.pdf").getObjectContent()));
    // The temporary copy is removed so the bucket does not keep it for later tests.
    documents.removeSupportingDocumentFormTempS3("finance", "temp/pod.pdf");
    assertThrows(FileNotFoundException.class, () -> documents.removeSupportingDocumentFormTempS3("", "temp/pod.pdf"));
    assertThrows(FileNotFoundException.class, () -> documents.uploadDocumentToTempS3("finance", null, "x"));
  }

  @Test
  void sftpDownloadsTheNamedFile(@TempDir Path dir) throws Exception {
    SFTPServiceUtil sftp = context.getBean(SFTPServiceUtil.class);
    // The configured name is a fixed prefix, then eight digits, then .xlsx.
    assertTrue(sftp.getFileName().matches("DORTAVIK_RSP_\\d{8}\\.xlsx"));
    // The file is written on disk under the server's root, in the outgoing directory the download
    // reads from.
    Path published = Paths.get(ServiceTestContext.SFTP_ROOT, "outgoing", "statement.xlsx");
    Files.createDirectories(published.getParent());
    Files.write(published, POD);
    // The download lands in a local file, which the test deletes itself in finally.
    File downloaded = sftp.connectToSFTPAndDownloadFile("statement.xlsx");
    try {
      assertArrayEquals(POD, Files.readAllBytes(downloaded.toPath()));
    } finally {
      Files.deleteIfExists(downloaded.toPath());
    }
    // A file the server does not hold, or a server whose host key is not in known_hosts, fails the
    // download.
    assertThrows(FinanceException.class, () -> sftp.connectToSFTPAndDownloadFile("missing.xlsx"));
    // The known_hosts path names a file in the temporary directory that the test never creates.
    SFTPServiceUtil unknownHost = new SFTPServiceUtil("127.0.0.1", 12222, "finance", "finance", "/outgoing",
        "x.xlsx", dir.resolve("known_hosts").toString());
    assertThrows(FinanceException.class, () -> unknownHost.connectToSFTPAndDownloadFile("statement.xlsx"));
  }
}
