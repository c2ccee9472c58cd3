/*
 * Turns an iterable of items into a CSV report, uploads it to S3 and emails it as an attachment,
 * tracking each step on an ExportJob. executeExport runs the three stages in order: doExecute,
 * then uploadReport, then mailReport. Each stage passes the same job to the next, reads the report
 * path set by doExecute, and saves the job in a finally block, so the stored status reflects
 * progress even when a stage throws FinanceException. Status moves FINISHED, then UPLOADED, then
 * MAILED. retryExport reads the stored status to pick which stages to run again. The header and
 * the text of each row come from addHeaderLine and handleRow.
 */
package com.dortavik.finance.service.exports.impl;

import com.dortavik.finance.constants.Constant;
import com.dortavik.finance.entity.mongo.ExportJob;
import com.dortavik.finance.enums.ExportStatus;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.repository.mongo.ExportJobRepository;
import com.dortavik.finance.service.abstracts.EmailService;
import com.dortavik.finance.service.exports.ExportService;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.StringUtils;
import com.dortavik.finance.utils.TimeUUID;
import com.dortavik.notification.common.dto.AttachmentDto;
import com.dortavik.notification.common.enums.ResponseStatusEnum;
import com.dortavik.notification.common.request.SendEmailRequest;
import com.dortavik.notification.common.response.SendEmailResponse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public abstract class AbstractExportService implements ExportService {

    private static final Logger log = LoggerFactory.getLogger(AbstractExportService.class);

    private static final String charset = "UTF-8";

    private static final String CSV_SEPERATOR = ",";

    @Autowired
    private IS3Service s3Service;

    @Autowired
    private ExportJobRepository exportJobRepository;

    @Autowired
    private EmailService emailService;

    @Value("${finance.aws.bucket}")
    private String bucketName;

    @Value("${s3.billing.report.bucket-name}")
    private String billingReportBucketName;

    /**
     * A failing stage throws, so the later stages and the final save of the execution time are
     * skipped, though earlier stages have already saved the job.
     */
    @Override
    public void executeExport(Iterable items, ExportJob exportJob) {
        long startTime = System.currentTimeMillis();

        log.info("Preparing Report - {}", exportJob.getId());
        exportJob = doExecute(items, exportJob);

        log.info("Uploading Report - {}", exportJob.getId());
        exportJob = uploadReport(exportJob);

        log.info("Mailing Report - {}", exportJob.getId());
        exportJob = mailReport(exportJob);

        // For example, a start at 1000 ms and an end at 3500 ms records 2500.
        exportJob.setExecutionTimeMillis(System.currentTimeMillis() - startTime);
        exportJobRepository.save(exportJob);
    }

    /**
     * UPLOADED runs only the mail step; FINISHED uploads and then mails; RUNNING, MAILED, FAILED
     * and CREATED only log. No save happens here, since each stage saves the job itself.
     */
    @Override
    public void retryExport(ExportJob exportJob){

        switch(exportJob.getStatus()){
            case RUNNING:
                log.info("Export is already running. Skipping...");
                break;
            case UPLOADED:
                log.info("Mailing already uploaded job");
                mailReport(exportJob);
                break;
            case MAILED:
                log.info("Report already mailed! Skipping..");
                break;
            // FAILED falls through to share the CREATED branch.
            case FAILED:
            case CREATED:
                log.info("Export job - {} is in failed state. Please create new!", exportJob.getId());
                break;
            case FINISHED:
                log.info("Uploading and mailing already finished job...");
                exportJob = uploadReport(exportJob);
                mailReport(exportJob);
        }
    }

    @Override
    public ExportJob getExportJob(String id) {
        // Returns null when no job has this id.
        return exportJobRepository.findById(id).orElse(null);
    }

    // writes the header and one CSV line per item to a temp file
    private ExportJob doExecute(Iterable items, ExportJob exportJob) {

        Iterator itr = items.iterator();

        //create new file
        String fileName = Constant.BILLING_REPORT_DIRECTORY + TimeUUID.createUUID().toString() + Constant.BILLING_REPORT_DIRECTORY_EXT;
        File file = new File(fileName);
        // Try-with-resources closes and flushes the writer on both success and failure. Text is
        // encoded as UTF-8.
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), charset))) {

            bw.write(addHeaderLine());
            bw.newLine();
            while (itr.hasNext()) {
                Object item = itr.next();

                // Each row gets the comma separator and the job's attributes.
                bw.write(handleRow(item, CSV_SEPERATOR, exportJob.getAttributes()));
                bw.newLine();
            }

            exportJob.setReportLink(fileName);
            exportJob.setStatus(ExportStatus.FINISHED);
        } catch (Exception e) {
            log.error("An error occoured while preparing export. e - {}", e);

            exportJob.setStatus(ExportStatus.FAILED);
            exportJob.setErrorStackTrace(e.getMessage());
            throw new FinanceException("An error occoured while preparing export");
        } finally {
            exportJobRepository.save(exportJob);
        }

        return exportJob;
    }

    private ExportJob uploadReport(ExportJob exportJob) {

        File file = new File(exportJob.getReportLink());
        try {
            // The key takes the report file's name, a time-based UUID, so every report has its own key.
            String key = billingReportBucketName + "/" + file.getName();
            URL fileUrl = s3Service.uploadFile(bucketName, file, key);
            exportJob.setS3Link(toUri(fileUrl));
            exportJob.setStatus(ExportStatus.UPLOADED);
        } catch (Exception e) {
            log.error("An error occoured while uploading report. e - {}", e);

            exportJob.setErrorStackTrace(e.getMessage());
            throw new FinanceException("An error occoured while uploading report.");
        } finally {
            exportJobRepository.save(exportJob);
        }

        return exportJob;
    }

    private ExportJob mailReport(ExportJob exportJob) {
        // This early return sits outside the try, so nothing is saved, and the status does not
        // become MAILED.
        if (StringUtils.isBlank(exportJob.getRecipients()) || StringUtils.isBlank(exportJob.getReportLink())) {
            //no need to mail
            log.info("No recipient or reportLink for this export {}. Returing...", exportJob.getId());
            return exportJob;
        }

        try {
            return sendMail(exportJob);
        } catch (Exception e) {
            log.error("An error occoured while mailing report. e - {}", e);

            exportJob.setErrorStackTrace(e.getMessage());
            throw new FinanceException("An error occoured while mailing report");
        } finally {
            exportJobRepository.save(exportJob);
        }
    }

    private ExportJob sendMail(ExportJob exportJob) throws Exception {

        final File file = new File(exportJob.getReportLink());

        final SendEmailRequest emailRequest = prepareEmailRequest(exportJob, file);

        final SendEmailResponse emailResponse = emailService.send(emailRequest);
        // A non-success code records the response message and returns without throwing, so the
        // status is left unchanged. mailReport's finally block still saves the job.
        if (emailResponse.getCode() != ResponseStatusEnum.SUCCESS.getCode())  {
            log.error("Failed to send email. Response - {}", emailResponse);

            exportJob.setErrorStackTrace(emailResponse.getMessage());
            return exportJob;
        }

        exportJob.setStatus(ExportStatus.MAILED);
        return exportJob;
    }

    private SendEmailRequest prepareEmailRequest(ExportJob exportJob, File file) {
        SendEmailRequest emailRequest = new SendEmailRequest();
        List<AttachmentDto> attachmentList = new ArrayList<>();
        AttachmentDto dto = new AttachmentDto();

        // Reads the whole report file into memory as the attachment bytes.
        try(FileInputStream fis = new FileInputStream(file)) {
            dto.setData(IOUtils.toByteArray(fis));
            dto.setName(Constant.REPORT_ATTACHMENT_NAME);
            dto.setType(Constant.CONTENT_TYPE_CSV);
            attachmentList.add(dto);

            emailRequest.setFrom("reports@sender.example");
            emailRequest.setBody(Constant.REPORT_BODY);
            emailRequest.setSubject(Constant.REPORT_SUBJECT);
            // Recipients are split on commas without trimming, so "ops, audit" gives "ops" and "
            // audit".
            emailRequest.setTo(Arrays.asList(exportJob.getRecipients().split(",")));
            emailRequest.setAttachmentList(attachmentList);

        } catch (Exception e) {
            log.error("Error in preparing mail request. Error -{}", e);
            throw new FinanceException("Error in preparing mail request");
        }

        return emailRequest;
    }

    /**
     * Keeps only the protocol, the separator constant, the host and the path, so any port or query
     * string is dropped. For example, protocol https, host h and path /k/f give "https", then the
     * separator, then "h/k/f".
     */
    private static String toUri(URL url) {
        return url.getProtocol() + Constant.HTTP_SCHEME_HOST_SEPERATOR + url.getHost() + url.getPath();
    }

}
