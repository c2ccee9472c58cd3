/*
 * Tests ExcelUtils on a workbook built in memory: turning a sheet into CSV, reading the header,
 * the sheet and its rows, and refusing bad input. The upload helper builds a fresh workbook on
 * each call. Its first sheet holds a header, a row with a comma and quotes, a blank row and a
 * short row, and its second sheet has one cell. One test converts a shared upload on two threads
 * at once to check that each result keeps its own content.
 */
package com.dortavik.finance.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

class ExcelUtilsTest {

  /** Header, a row with a comma and a quote, an empty row, a short row; a second sheet. */
  static MockMultipartFile upload(String fieldName) throws Exception {
    // Both resources are closed when the helper returns; toByteArray copies the bytes out before
    // that.
    try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      Sheet sheet = wb.createSheet("trips");
      Row header = sheet.createRow(0);
      header.createCell(0).setCellValue("Trip No.");
      header.createCell(1).setCellValue("City");
      header.createCell(2).setCellValue("Amount");
      Row first = sheet.createRow(1);
      first.createCell(0).setCellValue("T1");
      first.createCell(1).setCellValue("Pune, MH");
      first.createCell(2).setCellValue("say \"ten\"");
      // Its only cell holds spaces, and the expected CSV has no line for this row.
      sheet.createRow(2).createCell(0).setCellValue("   ");
      // A number alone in its row; the expected line "42,," pads it to the header's three columns
      // and writes it without a decimal part.
      sheet.createRow(3).createCell(0).setCellValue(42);
      wb.createSheet("second").createRow(0).createCell(0).setCellValue("only");
      wb.write(out);
      // Each test picks the form field name, so a name like "../etc/x" can be checked to make
      // conversion fail.
      return new MockMultipartFile(fieldName, "trips.xlsx", null, out.toByteArray());
    }
  }

  @Test
  void convertsFirstSheetToCsv() throws Exception {
    MultipartFile csv = ExcelUtils.convertExcelToCSV(upload("excelUtilsTest"));
    String text = new String(csv.getBytes(), StandardCharsets.UTF_8);
    // The expected text starts with a byte-order mark, quotes a value that holds a comma and
    // doubles inner quotes; line ends are turned into "\n" so the check holds on any platform.
    assertEquals("\uFEFFTrip No.,City,Amount\n"
        + "T1,\"Pune, MH\",\"say \"\"ten\"\"\"\n"
        + "42,,\n", text.replace(System.lineSeparator(), "\n"));
    // The CSV keeps the workbook's original file name, extension included.
    assertEquals("trips.xlsx", csv.getOriginalFilename());
  }

  @Test
  void convertsTheNamedSheetAndRefusesUnsafeNamesAndUnknownSheets() throws Exception {
    String second = new String(ExcelUtils.convertExcelToCSV(upload("excelUtilsTest"), 1).getBytes(),
        StandardCharsets.UTF_8);
    assertEquals("\uFEFFonly", second.trim());
    assertThrows(Exception.class, () -> ExcelUtils.convertExcelToCSV(upload("../etc/x")));
    // Index 5 is past the workbook's two sheets, so both the converter and fetchExcelSheet must
    // throw.
    assertThrows(Exception.class, () -> ExcelUtils.convertExcelToCSV(upload("excelUtilsTest"), 5));
    assertThrows(Exception.class, () -> ExcelUtils.fetchExcelSheet(upload("x"), 5));
  }

  @Test
  void uploadsOfTheSameFieldConvertedAtOnceKeepTheirOwnContent() throws Exception {
    MockMultipartFile upload = upload("excelUtilsTest");
    String first = new String(ExcelUtils.convertExcelToCSV(upload, 0).getBytes(), StandardCharsets.UTF_8);
    String second = new String(ExcelUtils.convertExcelToCSV(upload, 1).getBytes(), StandardCharsets.UTF_8);
    ExecutorService pool = Executors.newFixedThreadPool(2);
    try {
      for (int i = 0; i < 50; i++) {
        // Both tasks read the same upload and field name at the same time; fifty rounds give
        // overlapping runs many chances to mix their output, which the equality checks would
        // catch.
        Future<byte[]> a = pool.submit(() -> ExcelUtils.convertExcelToCSV(upload, 0).getBytes());
        Future<byte[]> b = pool.submit(() -> ExcelUtils.convertExcelToCSV(upload, 1).getBytes());
        assertEquals(first, new String(a.get(), StandardCharsets.UTF_8));
        assertEquals(second, new String(b.get(), StandardCharsets.UTF_8));
      }
    } finally {
      pool.shutdown();
    }
  }

  @Test
  void readsHeaderRowAndRows() throws Exception {
    assertEquals(Arrays.asList("Trip No.", "City", "Amount"),
        Arrays.asList(ExcelUtils.fetchHeaderRow(upload("x")).toArray()));
    assertEquals("trips", ExcelUtils.fetchExcelSheet(upload("x")).getSheetName());
    Iterator<?> rows = ExcelUtils.getRowIterator(upload("x"));
    assertEquals("Trip No.", ((Row) rows.next()).getCell(0).getStringCellValue());
    assertEquals("T1", ((Row) rows.next()).getCell(0).getStringCellValue());
  }

  @Test
  void refusesWhatIsNoWorkbook() {
    // Plain text bytes under an .xlsx name must still fail, so the check goes by content, not by
    // the file name.
    MockMultipartFile text = new MockMultipartFile("x", "x.xlsx", null, "a,b".getBytes());
    assertThrows(Exception.class, () -> ExcelUtils.fetchHeaderRow(text));
    // A string of spaces is blank because isBlank trims it before checking.
    assertFalse(StringUtils.isNotBlank(" "));
  }
}
