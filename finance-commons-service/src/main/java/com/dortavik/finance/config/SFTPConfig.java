/*
 * Builds the Spring bean that holds the SFTP connection settings and the name of the spreadsheet
 * to transfer, with the current day in India time stamped into that name. Because the bean is a
 * singleton, the date is fixed when the context starts and does not roll over while it keeps
 * running.
 */
package com.dortavik.finance.config;

import com.dortavik.finance.service.sftp.SFTPServiceUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SFTPConfig {

    /**
     * All six sftp properties must be defined or the context fails to start.
     */
    @Value("${sftp.host}")
    private String hostName;

    @Value("${sftp.port}")
    private Integer port;

    @Value("${sftp.user}")
    private String user;

    @Value("${sftp.password}")
    private String password;

    @Value("${sftp.workingdir}")
    private String workingDir;

    @Value("${sftp.knownhosts}")
    private String knownHosts;

    /**
     * Files are named DORTAVIK_RSP_ddMMyyyy.xlsx.
     */
    private static final String FILE_NAME_PREFIX = "DORTAVIK_RSP_";
    private static final String FILE_NAME_EXTENSION = ".xlsx";
    private static final String DATE_TIME_PATTERN = "ddMMyyyy";
    private static final String DATE_TIME_ZONE    = "Asia/Kolkata";
    private static final int DATE_TIME_HOURS_OFFSET    = 5;
    private static final int DATE_TIME_MINUTES_OFFSET  = 30;

    @Bean
    public SFTPServiceUtil getSFTPUtilInstance() {

        // The formatter's zone decides which day is printed, so at 19:00 UTC the name already
        // carries the next day, since 19:00 plus 5:30 is 00:30 in Kolkata.
        String date = DateTimeFormat.forPattern(DATE_TIME_PATTERN)
                        .withZone(DateTimeZone.forID(DATE_TIME_ZONE))
                        .print(DateTime.now()
                        .withZone(DateTimeZone.forOffsetHoursMinutes(DATE_TIME_HOURS_OFFSET, DATE_TIME_MINUTES_OFFSET)));

        String fileName = FILE_NAME_PREFIX + date + FILE_NAME_EXTENSION;

        // Arguments are passed by position, so their order must match the constructor's.
        return new SFTPServiceUtil(hostName, port, user, password, workingDir, fileName, knownHosts);
    }
}
