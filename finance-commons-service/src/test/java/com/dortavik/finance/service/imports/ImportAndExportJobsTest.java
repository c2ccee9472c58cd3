/*
 * Drives ImportJobService and an export subclass end to end on the in-memory MongoDB. Each test
 * starts from one DIESEL_RATE_IMPORT template, with City and Rate required and Comment optional, a
 * user name in UserContext and a fresh DieselRateHandler registered for the type. An import sends
 * the file's rows through the handler's preProcess, handleRow and postProcess, and the returned
 * ImportLog counts the outcomes. The export test builds a TripsExport through the context and
 * follows an ExportJob through its statuses, swapping in a failing email service.
 */
package com.dortavik.finance.service.imports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.finance.ServiceTestContext;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.entity.mongo.ExportJob;
import com.dortavik.finance.entity.mongo.ImportLog;
import com.dortavik.finance.entity.mongo.ImportTemplate;
import com.dortavik.finance.enums.ExportStatus;
import com.dortavik.finance.enums.ImportStatus;
import com.dortavik.finance.enums.ImportType;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.repository.mongo.ExportJobRepository;
import com.dortavik.finance.repository.mongo.ImportLogRepository;
import com.dortavik.finance.repository.mongo.ImportTemplateRepository;
import com.dortavik.finance.service.ImportHandler;
import com.dortavik.finance.service.document.impl.Row;
import com.dortavik.finance.service.exports.impl.AbstractExportService;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.notification.common.response.SendEmailResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;

class ImportAndExportJobsTest {

  final ApplicationContext context = ServiceTestContext.get();
  /**
   * The test casts this bean to ImportHandlerRegistry to register handlers, so the implementation
   * must be both types.
   */
  final ImportJobService imports = context.getBean(ImportJobService.class);
  final ImportTemplateRepository templates = context.getBean(ImportTemplateRepository.class);
  final ImportLogRepository logs = context.getBean(ImportLogRepository.class);

  /** Stores diesel rates; a row without a city, or whose rate is not a number, fails. */
  static class DieselRateHandler implements ImportHandler {
    /**
     * Synchronized lists, because in the async test handleRow runs on a background thread while
     * the test thread reads.
     */
    final List<String> cities = Collections.synchronizedList(new ArrayList<>());
    final List<String> comments = Collections.synchronizedList(new ArrayList<>());
    /**
     * The number of rows handed to preProcess in its one call.
     */
    int preProcessedRows;
    boolean postProcessed;

    @Override
    public void preProcess(List<Row> rows, ErrorLogWriter errorLogWriter) {
      preProcessedRows = rows.size();
    }

    @Override
    public void handleRow(Row row, ImportTemplate importTemplate, String importName) {
      // By the template's column names; the files' headers are the sample's ("City*,Rate*,Comment").
      Double.parseDouble(row.getCell("Rate"));
      // An empty City field fails with the message below; a row without the column would fail here
      // with a NullPointerException.
      if (row.getCell("City").isEmpty()) {
        throw new IllegalArgumentException("City is mandatory");
      }
      cities.add(row.getCell("City"));
      comments.add(row.getCell("Comment"));
    }

    @Override
    public void postProcess() {
      postProcessed = true;
    }
  }

  /**
   * JUnit creates one test instance per method, so each test gets a new handler with empty lists
   * and zero counts.
   */
  final DieselRateHandler handler = new DieselRateHandler();

  @BeforeEach
  void setUp() {
    // Both collections are emptied, so findByType finds the one template saved below and log
    // counts start at zero.
    templates.deleteAll();
    logs.deleteAll();
    // Import logs are listed per user name; the async test expects none after switching to another
    // user.
    UserContext.current().setUsername("asha");
    ImportTemplate template = new ImportTemplate();
    template.setType(ImportType.DIESEL_RATE_IMPORT);
    template.setColumns(Arrays.asList(column("City", true), column("Rate", true), column("Comment", false)));
    templates.save(template);
    ((ImportHandlerRegistry) imports).registerHandler(ImportType.DIESEL_RATE_IMPORT, handler);
  }

  @AfterEach
  void tearDown() {
    UserContext.clear();
  }

  static ImportTemplate.ImportColumn column(String name, boolean required) {
    ImportTemplate.ImportColumn column = new ImportTemplate.ImportColumn();
    column.setName(name);
    column.setRequired(required);
    return column;
  }

  /**
   * For a template without an S3 file, the sample is the template's header line.
   */
  String sampleHeader() throws Exception {
    return new String(imports.getSample(ImportType.DIESEL_RATE_IMPORT).getBody(), StandardCharsets.UTF_8);
  }

  static MockMultipartFile csv(String name, String text) {
    return new MockMultipartFile("file", name, null, text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void sampleIsTheTemplateHeaderOrItsExcelFileAndAnUnknownTypeIsRefused() throws Exception {
    // Columns appear in template order, and required ones carry a trailing *.
    assertEquals("City*,Rate*,Comment", sampleHeader());
    // No template is saved for this type, so getSample throws.
    assertThrows(FinanceException.class, () -> imports.getSample(ImportType.ZOOM_CLIENT));

    // Two bytes are enough. Once the template names an S3 key, the sample is that object's bytes,
    // named after the type in lower case with .xlsx.
    context.getBean(IS3Service.class).uploadFile("finance", new ByteArrayInputStream(new byte[] {1, 2}), "templates/diesel.xlsx");
    ImportTemplate template = templates.findByType(ImportType.DIESEL_RATE_IMPORT);
    template.setS3FileKey("templates/diesel.xlsx");
    templates.save(template);
    assertEquals(2, imports.getSample(ImportType.DIESEL_RATE_IMPORT).getBody().length);
    assertEquals("diesel_rate_import.xlsx",
        imports.getSample(ImportType.DIESEL_RATE_IMPORT).getHeaders().getFirst("Attachment-File-Name"));
  }

  @Test
  void csvImportHandlesRowsCountsFailuresAndUploadsTheirLog() throws Exception {
    // Four data rows, traced through the handler. Pune has a quoted comment spanning two lines and
    // succeeds. Delhi's rate fails parseDouble. The quoted "Mumbai, MH" keeps its comma and has an
    // empty comment. The last row has an empty city and fails. That gives 2 successes, 2 failures,
    // status FAILED, and preProcess saw 4 rows.
    ImportLog log = imports.executeImport(csv("rates.csv", sampleHeader() + "\nPune,91.5,\"line one\nline two\"\n"
        + "Delhi,not a rate,late\n\"Mumbai, MH\",92,\n,93,no city\n"), ImportType.DIESEL_RATE_IMPORT, null);

    assertEquals(ImportStatus.FAILED, log.getStatus());
    assertEquals(2, log.getSuccessRowCount());
    assertEquals(2, log.getFailedRowCount());
    assertEquals(Arrays.asList("Pune", "Mumbai, MH"), handler.cities);
    assertEquals(Arrays.asList("line one\nline two", ""), handler.comments);
    assertEquals(4, handler.preProcessedRows);
    assertTrue(handler.postProcessed);
    assertEquals(ImportStatus.FAILED, logs.findById(log.getId()).get().getStatus());
    // The error log repeats the header, then lists each failed row as CSV with the exception
    // message added as one more field. Its \r characters are dropped before comparing.
    String errorLog = new String(imports.getImportLogFile(log.getLogFileName()).getBody(), StandardCharsets.UTF_8);
    assertEquals("City*,Rate*,Comment\nDelhi,not a rate,late,For input string: \"not a rate\"\n"
        + ",93,no city,City is mandatory", errorLog.replace("\r", ""));

    // Another import of a file with the same name keeps its own error log.
    imports.executeImport(csv("rates.csv", sampleHeader() + "\n,94,again\n"), ImportType.DIESEL_RATE_IMPORT, null);
    // The first import's error log is unchanged, so log file names stay distinct even when the
    // upload names are equal.
    assertEquals(errorLog, new String(imports.getImportLogFile(log.getLogFileName()).getBody(), StandardCharsets.UTF_8));
  }

  @Test
  void aFailedPreProcessingKeepsItsCauseOnTheLog() {
    ((ImportHandlerRegistry) imports).registerHandler(ImportType.DIESEL_RATE_IMPORT, new DieselRateHandler() {
      @Override
      public void preProcess(List<Row> rows, ErrorLogWriter errorLogWriter) {
        // An exception from preProcess fails the import, and its message is saved on the log as
        // the error message.
        throw new IllegalStateException("rates are locked");
      }
    });
    ImportLog log = imports.executeImport(csv("rates.csv", "City,Rate\nPune,90\n"), ImportType.DIESEL_RATE_IMPORT, null);
    assertEquals(ImportStatus.FAILED, log.getStatus());
    assertEquals("rates are locked", logs.findById(log.getId()).get().getErrorMessage());
  }

  @Test
  void excelImportIsConvertedAndSucceeds() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (XSSFWorkbook workbook = new XSSFWorkbook()) {
      org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet();
      // The multi-line cell must reach handleRow unchanged after the workbook is turned into rows.
      String[][] cells = {{"City*", "Rate*", "Comment"}, {"Pune", "91.5", "line one\nline two"}};
      for (int r = 0; r < cells.length; r++) {
        org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
        for (int c = 0; c < cells[r].length; c++) {
          row.createCell(c).setCellValue(cells[r][c]);
        }
      }
      workbook.write(out);
    }
    ImportLog log = imports.executeImport(new MockMultipartFile("rates", "rates.xlsx", null, out.toByteArray()),
        ImportType.DIESEL_RATE_IMPORT, "march");
    assertEquals(ImportStatus.SUCCESS, log.getStatus());
    assertEquals(Collections.singletonList("Pune"), handler.cities);
    assertEquals(Collections.singletonList("line one\nline two"), handler.comments);
  }

  @Test
  void aMissingRequiredColumnOrAnotherExtensionIsRefused() {
    FinanceException missing = assertThrows(FinanceException.class, () -> imports.executeImport(
        csv("rates.csv", "City,Comment\nPune,x\n"), ImportType.DIESEL_RATE_IMPORT, null));
    // A missing required column throws with code 400 before any log is saved. The message lists
    // the missing template names after "Missing columns - ".
    assertEquals(400, missing.getAppErrorCode());
    assertEquals("Missing columns - Rate", missing.getMessage());
    assertEquals(0, logs.count());
    // A .txt name is refused even when the header is valid.
    assertThrows(FinanceException.class, () -> imports.executeImport(
        csv("rates.txt", "City,Rate\n"), ImportType.DIESEL_RATE_IMPORT, null));
  }

  @Test
  void asyncImportRunsInTheBackgroundAndLogsAreListedNewestFirst() throws Exception {
    ImportTemplate template = templates.findByType(ImportType.DIESEL_RATE_IMPORT);
    // With executeInAsync set, executeImport returns at once with a CREATED log, and its status
    // changes later in the background.
    template.setExecuteInAsync(true);
    templates.save(template);
    ImportLog first = imports.executeImport(csv("first.csv", sampleHeader() + "\nPune,90\n"),
        ImportType.DIESEL_RATE_IMPORT, null);
    assertEquals(ImportStatus.CREATED, first.getStatus());
    // Polls every 100 ms, up to 100 times (about ten seconds), until the background import reaches
    // the status checked below.
    for (int i = 0; i < 100 && logs.findById(first.getId()).get().getStatus() != ImportStatus.SUCCESS; i++) {
      Thread.sleep(100);
    }
    assertEquals(ImportStatus.SUCCESS, logs.findById(first.getId()).get().getStatus());
    // Keeps the two logs' creation times apart, so the newest-first order checked below is strict.
    Thread.sleep(5);
    ImportLog second = imports.executeImport(csv("second.csv", sampleHeader() + "\nDelhi,x\n"),
        ImportType.DIESEL_RATE_IMPORT, null);

    for (int i = 0; i < 100 && logs.findById(second.getId()).get().getStatus() != ImportStatus.FAILED; i++) {
      Thread.sleep(100);
    }
    // "Delhi,x" has a rate that is not a number, so one row fails.
    assertEquals(1, logs.findById(second.getId()).get().getFailedRowCount());

    List<ImportLog> listed = imports.getImportLogs(Collections.singletonList(ImportType.DIESEL_RATE_IMPORT), null);
    assertEquals(Arrays.asList(second.getId(), first.getId()), Arrays.asList(listed.get(0).getId(), listed.get(1).getId()));
    // The stored display name begins with the upload's name without its extension, followed by a
    // dash.
    assertTrue(listed.get(1).getImportedFileDisplayName().startsWith("first-"));
    UserContext.current().setUsername("ravi");
    // Only the current user's imports are listed, so another user sees none.
    assertEquals(0, imports.getImportLogs(Collections.singletonList(ImportType.DIESEL_RATE_IMPORT), null).size());
  }

  /** A report of trips, as a caller of the library writes one. */
  public static class TripsExport extends AbstractExportService {
    @Override
    public String addHeaderLine() {
      // The header line opens the report.
      return "Trip,Client";
    }

    @Override
    public String handleRow(Object item, String separator, Map<String, String> attributes) {
      // Each item becomes one line: the item, the separator, then the job's client attribute, so
      // "T1" with client RZM gives "T1,RZM".
      return item + separator + attributes.get("client");
    }

    @Override
    public void executeBatchExport(ExportJob job) {
    }

    @Override
    public void prepareReportInBatches(Iterable items, ExportJob job) {
    }
  }

  @Test
  void exportWritesUploadsAndMailsTheReportAndRetriesByStatus() throws Exception {
    // createBean autowires this unregistered subclass, so the fields of AbstractExportService,
    // emailService among them, are injected.
    TripsExport export = context.getAutowireCapableBeanFactory().createBean(TripsExport.class);
    ExportJob job = new ExportJob();
    job.setRecipients("asha@mail.example");
    job.setAttributes(Collections.singletonMap("client", "RZM"));
    // A full run writes the report to a local file, uploads it to S3 and mails it, leaving the job
    // MAILED with its links and timing set.
    export.executeExport(Arrays.asList("T1", "T2"), job);

    ExportJob saved = export.getExportJob(job.getId());
    assertEquals(ExportStatus.MAILED, saved.getStatus());
    assertNotNull(saved.getExecutionTimeMillis());
    assertTrue(saved.getS3Link().contains("/finance/billing-reports/"));
    String report = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(saved.getReportLink())));
    // The report's line separators are normalised before comparing.
    assertEquals("Trip,Client\nT1,RZM\nT2,RZM\n", report.replace(System.lineSeparator(), "\n"));
    com.fasterxml.jackson.databind.JsonNode mail = ServiceTestContext.lastOutbox("email");
    // The mail attaches the report under the name Report.csv.
    assertEquals("Report.csv", mail.get("attachmentList").get(0).get("name").asText());

    // A failed mail keeps its message on the job; a retry of an uploaded job mails again.
    ReflectionTestUtils.setField(export, "emailService",
        (com.dortavik.finance.service.abstracts.EmailService) r -> new SendEmailResponse(500, "mailbox full"));
    ExportJob failing = new ExportJob();
    failing.setRecipients("asha@mail.example");
    failing.setAttributes(Collections.emptyMap());
    export.executeExport(Collections.singletonList("T3"), failing);
    // With an email service that answers code 500, the job stops at UPLOADED and keeps the
    // response message as its error.
    assertEquals(ExportStatus.UPLOADED, export.getExportJob(failing.getId()).getStatus());
    assertEquals("mailbox full", export.getExportJob(failing.getId()).getErrorStackTrace());

    ReflectionTestUtils.setField(export, "emailService", context.getBean(com.dortavik.finance.service.abstracts.EmailService.class));
    ExportJob uploaded = export.getExportJob(failing.getId());
    // Retrying an UPLOADED job, now with the real email service back, mails it and reaches MAILED.
    export.retryExport(uploaded);
    assertEquals(ExportStatus.MAILED, export.getExportJob(failing.getId()).getStatus());

    ExportJob finished = export.getExportJob(failing.getId());
    finished.setStatus(ExportStatus.FINISHED);
    finished.setS3Link(null);
    context.getBean(ExportJobRepository.class).save(finished);
    // Retrying a FINISHED job whose S3 link was cleared ends with a link set again.
    export.retryExport(finished);
    assertNotNull(export.getExportJob(failing.getId()).getS3Link());

    ExportJob created = new ExportJob();
    context.getBean(ExportJobRepository.class).save(created);
    // A retry leaves a job that is still CREATED in that status.
    export.retryExport(created);
    assertEquals(ExportStatus.CREATED, export.getExportJob(created.getId()).getStatus());
  }
}
