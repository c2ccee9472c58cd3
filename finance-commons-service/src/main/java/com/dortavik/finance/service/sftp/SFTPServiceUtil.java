/*
 * Downloads a named file from a password-authenticated SFTP server into a local file, checking the
 * server's host key against a known_hosts file. The constructor only stores connection settings.
 * connectToSFTPAndDownloadFile validates them, opens a JSch session and an SFTP channel, changes
 * to the working directory, and streams the remote file to a local file of the same name. It
 * closes the channel and session in a finally block and rethrows any failure as FinanceException.
 */
package com.dortavik.finance.service.sftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.dortavik.finance.exceptions.FinanceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SFTPServiceUtil {

  private static final Logger log = LoggerFactory.getLogger(SFTPServiceUtil.class);

  private String host;
  private int port;
  private String username;
  private String password;
  private String workingDir;
  private String knownHosts;
  private static final String FILE_NAME_PREFIX = "DORTAVIK_RSP_";
  private static final String FILE_NAME_EXTENSION = ".xlsx";
  private static final String DATE_TIME_PATTERN = "ddMMyyyy";
  private static final String DATE_TIME_ZONE = "Asia/Kolkata";
  private static final int DATE_TIME_HOURS_OFFSET = 5;
  private static final int DATE_TIME_MINUTES_OFFSET = 30;

  private String fileName;

  /**
   * fileName is the name of the file this server publishes for the day it was built; knownHosts is
   * the known_hosts file that must hold the server's host key.
   */
  public SFTPServiceUtil(String host, int port, String userName, String password, String workingDir,
      String fileName, String knownHosts) {
    this.fileName = fileName;
    this.knownHosts = knownHosts;
    this.host = host;
    this.port = port;
    this.username = userName;
    this.password = password;
    this.workingDir = workingDir;
  }

  /**
   * Only host, username, password and workingDir are checked here; port and knownHosts are not.
   */
  private void validateSFTPConfig() {
    if (host == null || username == null || password == null || workingDir == null) {
      throw new FinanceException("Invalid SFTP config. Please consider providing valid SFTP server configuration.");
    }
  }

  public File connectToSFTPAndDownloadFile(String fileName) {
    log.info("Will fetch {} file from sftp server {}", fileName, host);
    validateSFTPConfig();

    // A relative name resolves against the process's current directory, so the local copy lands
    // there.
    File file = new File(fileName);

    Session session = null;
    Channel channel = null;
    ChannelSftp channelSftp = null;

    try {
      JSch jsch = new JSch();
      jsch.setKnownHosts(knownHosts);
      session = jsch.getSession(username, host, port);
      session.setPassword(password);

      Properties config = new Properties();
      // With "yes", connect fails unless the server's key is already listed in knownHosts; unknown
      // keys are never added.
      config.put("StrictHostKeyChecking", "yes");
      session.setConfig(config);
      session.connect();
      log.info("SFTP server connection established");

      channel = session.openChannel("sftp");
      channel.connect();
      log.info("SFTP channel opened and connected.");
      channelSftp = (ChannelSftp) channel;
      // The get call below resolves fileName relative to this directory.
      channelSftp.cd(workingDir);

      byte[] buffer = new byte[1024];
      try (BufferedInputStream bis = new BufferedInputStream(channelSftp.get(fileName));
           OutputStream os = new FileOutputStream(file);
           BufferedOutputStream bos = new BufferedOutputStream(os);) {
        int readCount;
        // read returns -1 at end of stream, which ends the loop.
        while ((readCount = bis.read(buffer)) > 0) {
          bos.write(buffer, 0, readCount);
        }
        log.info("File transferred successfully to host");
      }
    } catch (Exception exception) {
      log.warn("Error in connecting and downloading file via SFTP. Error - {}", exception);
      // If copying fails partway, the partly written local file is left in place.
      throw new FinanceException("Error in downloading file " + fileName + " via SFTP - " + exception.getMessage());
    } finally {
      // Each step is null-guarded because the exception may occur before that object was assigned.
      if(channelSftp != null) {
        channelSftp.exit();
      }
      if (channel != null) {
        channel.disconnect();
      }
      if (session != null) {
        session.disconnect();
      }
    }

    return file;
  }

  /**
   * Returns the constructor's fileName, not a name passed to the download method.
   */
  public String getFileName() {
    return fileName;
  }
}
