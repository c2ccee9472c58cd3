package com.dortavik.stubs;

import com.dortavik.notification.stub.NotificationEndpoint;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Collections;

import javax.mail.internet.MimeMessage;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

/**
 * Starts, on 127.0.0.1, the stand-ins for the hosts the back end talks to, for local runs:
 * MongoDB (in memory), Amazon S3 (s3proxy over an in-memory blob store), the notification
 * service's email endpoint, an SFTP server (password login, one root folder) and an SMTP server.
 * Messages sent through the notification and SMTP stand-ins land in the outbox folder. Ports,
 * folders and credentials are system properties; the defaults match the local settings.
 */
public final class StandInsLauncher {

  private StandInsLauncher() {
  }

  public static void main(String[] args) throws Exception {
    String outbox = System.getProperty("outbox", "/tmp/finance-outbox");
    Files.createDirectories(Paths.get(outbox));

    MongoServer mongo = new MongoServer(new MemoryBackend());
    mongo.bind("127.0.0.1", Integer.getInteger("mongo.port", 27017));

    S3Proxy s3 = startS3(Integer.getInteger("s3.port", 9090), System.getProperty("s3.accessKey", "local"),
        System.getProperty("s3.secretKey", "local-secret"), System.getProperty("s3.bucket", "finance"));

    NotificationEndpoint.start(Integer.getInteger("notification.port", 8025), outbox);

    SshServer sftp = startSftp(Integer.getInteger("sftp.port", 2222), System.getProperty("sftp.user", "finance"),
        System.getProperty("sftp.password", "finance"), Paths.get(System.getProperty("sftp.root", "/tmp/finance-sftp")));

    GreenMail smtp = startSmtp(Integer.getInteger("smtp.port", 3025), outbox);

    System.out.println("Stand-ins running: mongo " + mongo.getLocalAddress() + ", s3 " + s3.getPort()
        + ", sftp " + sftp.getPort() + ", smtp " + smtp.getSmtp().getPort() + ", outbox " + outbox);
  }

  /**
   * S3 at http://127.0.0.1:port with one bucket created.
   */
  public static S3Proxy startS3(int port, String accessKey, String secretKey, String bucket) throws Exception {
    BlobStore blobStore = ContextBuilder.newBuilder("transient").credentials(accessKey, secretKey)
        .build(BlobStoreContext.class).getBlobStore();
    blobStore.createContainerInLocation(null, bucket);
    S3Proxy s3 = S3Proxy.builder().blobStore(blobStore)
        .endpoint(URI.create("http://127.0.0.1:" + port))
        .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, accessKey, secretKey).build();
    s3.start();
    while (!s3.getState().equals("STARTED")) {
      Thread.sleep(10);
    }
    return s3;
  }

  /**
   * SFTP at 127.0.0.1:port: one user with a password, its files under root; its host key is
   * written to root's sibling file root.known_hosts, for the client's sftp.knownhosts setting.
   */
  public static SshServer startSftp(int port, String user, String password, Path root)
      throws IOException, GeneralSecurityException {
    Files.createDirectories(root);
    SshServer sftp = SshServer.setUpDefaultServer();
    sftp.setHost("127.0.0.1");
    sftp.setPort(port);
    sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolveSibling(root.getFileName() + ".hostkey")));
    sftp.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
    sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    sftp.setFileSystemFactory(new VirtualFileSystemFactory(root));
    sftp.start();
    String hostKey = PublicKeyEntry.toString(sftp.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
    Files.write(root.resolveSibling(root.getFileName() + ".known_hosts"),
        ("[127.0.0.1]:" + port + " " + hostKey + "\n").getBytes(StandardCharsets.US_ASCII));
    return sftp;
  }

  /**
   * SMTP at 127.0.0.1:port, accepting any login; every mail it receives, attachments included, is
   * written to the outbox as an .eml file.
   */
  public static GreenMail startSmtp(int port, String outbox) {
    GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    smtp.setUser("reports@mail.example", "reports");
    smtp.start();
    Thread writer = new Thread(() -> {
      int written = 0;
      while (true) {
        MimeMessage[] received = smtp.getReceivedMessages();
        for (; written < received.length; written++) {
          File file = new File(outbox, "mail-" + System.currentTimeMillis() + "-" + written + ".eml");
          try (OutputStream out = new FileOutputStream(file)) {
            received[written].writeTo(out);
          } catch (Exception e) {
            System.err.println("Cannot write " + file + ": " + e);
          }
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "smtp-outbox-writer");
    writer.setDaemon(true);
    writer.start();
    return smtp;
  }
}
