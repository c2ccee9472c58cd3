/*
 * Runs the linehaul batch programs end to end against a local MariaDB and an in-process GreenMail
 * SMTP server, then reads the spreadsheets they produce with Apache POI. A static seed runs once
 * before all tests and empties and refills the hub, route, schedule, planning and distance tables,
 * so every run starts from the same rows. One test checks the mailed hop report, one checks the
 * analysis workbook written for client promises, and one checks how the input reader parses loads.
 * The rows helper turns any sheet into lists of cell text so each assertion compares plain
 * strings.
 */
package com.dortavik.finance.common.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The two batch programs run on MariaDB rows: hubs PNQH01, BOMH01 and DELH01 on route 1, planned
 * for RZM ten days ago under an active schedule leaving at 06:00, with hop tats of 4 and 6 hours.
 */
class ZoomLinehaulProgramsTest {

  /**
   * DataFormatter renders a cell as it would display, so a numeric 4 reads as "4", not "4.0".
   */
  static final DataFormatter TEXT = new DataFormatter();

  @BeforeAll
  static void seed() {
    // Plain JDBC outside any Spring context, used only to reset the seed rows.
    JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/dortavik", "root", ""));
    // Emptying first makes a rerun start from exactly the rows below rather than adding to earlier
    // ones.
    for (String table : Arrays.asList("vehicle_planning", "route_plan", "schedule_plan", "hub", "hub_distance")) {
      jdbc.update("delete from " + table);
    }
    jdbc.update("insert into hub (id, hub_code) values (1, 'PNQH01'), (2, 'BOMH01'), (3, 'DELH01')");
    // Route 1 rows are inserted as sequence 3, 1, 2; the report's PNQH01, BOMH01, DELH01 order
    // therefore shows the stops are sorted by sequence. Route 2 has one stop, so its plannings can
    // yield no hop pair.
    jdbc.update("insert into route_plan (route_id, sequence, hub_id) values (1, 3, 3), (1, 1, 1), (1, 2, 2), (2, 1, 3)");
    // Schedule 1 is active and departs at 06:00; schedule 2 is inactive.
    jdbc.update("insert into schedule_plan (id, is_active, standard_time_of_departure) values (1, 1, '06:00:00'), (2, 0, '07:00:00')");
    // One day in milliseconds, used to place planned times relative to now.
    long day = 86_400_000L;
    long now = System.currentTimeMillis();
    // Only the first planning, for route 1 with the active schedule, should feed the report; the
    // test expects no extra rows from the route 1 planning that has no schedule.
    jdbc.update("insert into vehicle_planning (client_code, planned_time, route_id, schedule_plan_id) values "
        + "('RZM', ?, 1, 1), ('RZM', ?, 2, 1), ('RZM', ?, 2, 2), ('ACME', ?, 2, 1), ('RZM', ?, 1, null)",
        now - 10 * day, now - 30 * day, now - 10 * day, now - 10 * day, now - 10 * day);
    // The inactive PNQH01 to DELH01 tat of 99 would replace the expected 10 if it were read. The
    // tat of 4 is stored from BOMH01 to PNQH01, yet the test expects it for the PNQH01 to BOMH01
    // hop.
    jdbc.update("insert into hub_distance (source, destination, tat, is_active) values "
        + "('BOMH01', 'PNQH01', 4, 1), ('BOMH01', 'DELH01', 6, 1), ('PNQH01', 'DELH01', 99, 0)");
  }

  /**
   * Converts a sheet into rows of cell text, row by row.
   */
  static List<List<String>> rows(Sheet sheet) {
    List<List<String>> rows = new ArrayList<>();
    for (Row row : sheet) {
      List<String> cells = new ArrayList<>();
      // getLastCellNum is one past the last cell index, and -1 for a row with no cells, which then
      // becomes an empty list.
      for (int i = 0; i < row.getLastCellNum(); i++) {
        // A blank cell becomes "", so later columns keep their positions.
        cells.add(row.getCell(i) == null ? "" : TEXT.formatCellValue(row.getCell(i)));
      }
      rows.add(cells);
    }
    return rows;
  }

  @Test
  void hopToHopReportIsMailedAndItsFileDeleted() throws Exception {
    // SMTP server on a fixed loopback port that the program under test reaches through the system
    // properties set below.
    GreenMail smtp = new GreenMail(new ServerSetup(13025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    smtp.start();
    // MailUtils builds its session from System.getProperties, so these two settings point it at
    // GreenMail.
    System.setProperty("mail.smtp.host", "127.0.0.1");
    System.setProperty("mail.smtp.port", "13025");
    try {
      ZoomLineHaulTrip.main(new String[0]);
      MimeMessage[] mails = smtp.getReceivedMessages();
      // Exactly one mail, even though several plannings are seeded.
      assertEquals(1, mails.length);
      assertEquals("[DIRECT VEHICLE REQUIRED]", mails[0].getSubject());
      // The content is the multipart that MailUtils builds, with text at index 0 and the file at
      // index 1.
      MimeMultipart content = (MimeMultipart) mails[0].getContent();
      assertEquals("placement.xlsx", content.getBodyPart(1).getFileName());
      List<List<String>> rows;
      // The workbook is parsed straight from the attachment stream; no file is written.
      try (InputStream in = content.getBodyPart(1).getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
        rows = rows(workbook.getSheetAt(0));
      }
      // Column order of the report; travelTime is column 7.
      assertEquals(Arrays.asList("source", "destination", "tripCode", "startTime", "endTime", "schedulePlanId",
          "routeId", "travelTime"), rows.get(0));
      // One row per ordered pair of hops; reach times are the departure plus the summed tats.
      assertEquals(4, rows.size());
      // Direct hop with a tat of 4.
      assertEquals(Arrays.asList("PNQH01", "BOMH01", "4"), Arrays.asList(rows.get(1).get(0), rows.get(1).get(1), rows.get(1).get(7)));
      // Two hops summed through BOMH01: 4 + 6 = 10.
      assertEquals(Arrays.asList("PNQH01", "DELH01", "10"), Arrays.asList(rows.get(2).get(0), rows.get(2).get(1), rows.get(2).get(7)));
      // Second leg on its own: tat 6.
      assertEquals(Arrays.asList("BOMH01", "DELH01", "6"), Arrays.asList(rows.get(3).get(0), rows.get(3).get(1), rows.get(3).get(7)));
      assertTrue(rows.get(2).get(4).startsWith("2016-07-01T16:00"), rows.get(2).get(4));
      // The report file is expected to be removed once the mail is sent.
      assertFalse(new File("/tmp/placement.xlsx").exists());

      // A mail that cannot be sent fails the run.
      smtp.stop();
      // Same run with the server stopped.
      assertThrows(IllegalStateException.class, () -> ZoomLineHaulTrip.main(new String[0]));
    } finally {
      // Cleared in finally so later tests never inherit the mail settings, even after a failed
      // assertion.
      System.clearProperty("mail.smtp.host");
      System.clearProperty("mail.smtp.port");
      smtp.stop();
    }
  }

  @Test
  void routeOptionsAreWrittenForEachPromise() throws Exception {
    // Fixed path where the analysis program looks for its input; mkdirs creates the folders if
    // absent.
    File input = new File("/home/analyst/workspace/finance/finance-commons/src/main/resources/zoom_linehaul_analysis.xlsx");
    input.getParentFile().mkdirs();
    try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(input)) {
      Sheet sheet = workbook.createSheet("client_promised_tat");
      // Times are milliseconds from midnight: 36,000,000 is 10:00 and 86,000,000 is about 23:53.
      // The first promise runs from PNQHT1 to DELHT1 over 1 day; the second runs the reverse way
      // over 2 days.
      Object[][] cells = {{"client", "src", "dest", "tatDays", "pickupTime", "deliveryTime"},
          {"RZM", "PNQHT1", "DELHT1", 1, 36_000_000, 86_000_000},
          {"RZM", "DELHT1", "PNQHT1", 2, 36_000_000, 36_000_000}};
      for (int r = 0; r < cells.length; r++) {
        Row row = sheet.createRow(r);
        for (int c = 0; c < cells[r].length; c++) {
          if (cells[r][c] instanceof String) {
            row.createCell(c).setCellValue((String) cells[r][c]);
          } else {
            // POI keeps numbers as doubles, so integers are converted before being stored.
            row.createCell(c).setCellValue(((Integer) cells[r][c]).doubleValue());
          }
        }
      }
      // Written to disk before the program runs, since it reads the file itself.
      workbook.write(out);
    }
    // Taken before the run so that an older output file cannot satisfy the timestamp check.
    long before = System.currentTimeMillis();

    ZoomLinehaulAnalysisApp.main(new String[0]);

    // Newest output by name among files starting with "analysis_"; get fails the test if none
    // exists.
    File result = Arrays.stream(new File("/home/analyst").listFiles((d, n) -> n.startsWith("analysis_")))
        .max(Comparator.comparing(File::getName)).get();
    // Stripping non-digits leaves the timestamp carried in the file name, which must not be older
    // than the run.
    assertTrue(Long.parseLong(result.getName().replaceAll("\\D", "")) >= before);
    try (Workbook workbook = WorkbookFactory.create(result)) {
      List<List<String>> graph = rows(workbook.getSheet("graph"));
      // Graph sheet: a header plus three rows.
      assertEquals(4, graph.size());
      List<List<String>> output = rows(workbook.getSheet("output"));
      // Output sheet: a header plus one row per promise.
      assertEquals(3, output.size());
      // Row order is not fixed, so the PNQHT1-source row is found first; 3 - pnq is then the other
      // data row (1 gives 2, 2 gives 1).
      int pnq = output.get(1).get(1).equals("PNQHT1") ? 1 : 2;
      // Column 6 names the option and column 7 lists its stops joined by colons.
      assertEquals("option1", output.get(pnq).get(6));
      assertEquals("PNQHT1:DELHT1", output.get(pnq).get(7));
      // The reverse promise is expected to find no route at all.
      assertEquals("NO OPTIONS", output.get(3 - pnq).get(6));
    } finally {
      // Deleted even when an assertion fails, so outputs do not pile up.
      Files.delete(result.toPath());
    }
  }

  @Test
  void inputFileReaderReadsSourceDestinationAndLoad(@TempDir Path dir) throws Exception {
    // JUnit creates the temp folder and removes it after the test.
    File file = dir.resolve("loads.xlsx").toFile();
    try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
      Sheet sheet = workbook.createSheet();
      Row header = sheet.createRow(0);
      header.createCell(0).setCellValue("source");
      header.createCell(1).setCellValue("destination");
      header.createCell(2).setCellValue("load");
      Row first = sheet.createRow(1);
      first.createCell(0).setCellValue("PNQHT1");
      first.createCell(1).setCellValue("DELHT1");
      // Fractional load; the test expects 12, so the fraction is dropped, not rounded.
      first.createCell(2).setCellValue(12.7);
      Row second = sheet.createRow(2);
      second.createCell(0).setCellValue("BOMHT1");
      // No destination cell and a load typed as text: expected to read as a null destination and a
      // load of 7.
      second.createCell(2).setCellValue("7");
      // Saved scrolled down: the header is still the first row.
      ((XSSFSheet) sheet).getCTWorksheet().getSheetViews().getSheetViewArray(0).setTopLeftCell("A3");
      workbook.write(out);
    }
    // Reads by file path.
    List<SourceDestinationLoadDto> loads = new InputFileReaderService().read(file.getPath());
    // Header row excluded: two data rows give two loads.
    assertEquals(2, loads.size());
    assertEquals(Arrays.asList("PNQHT1", "DELHT1", 12), Arrays.asList(loads.get(0).getSource(),
        loads.get(0).getDestination(), loads.get(0).getLoad()));
    assertEquals(Arrays.asList("BOMHT1", null, 7), Arrays.asList(loads.get(1).getSource(),
        loads.get(1).getDestination(), loads.get(1).getLoad()));

    // A load that is no number fails the read.
    try (Workbook workbook = new XSSFWorkbook()) {
      Sheet sheet = workbook.createSheet();
      sheet.createRow(0).createCell(0).setCellValue("load");
      sheet.createRow(1).createCell(0).setCellValue("seven");
      // Sheet overload; load sits in column 0 here but column 2 above, so the test expects columns
      // to be found by header text.
      assertThrows(IllegalArgumentException.class, () -> new InputFileReaderService().read(sheet));
    }
  }
}
