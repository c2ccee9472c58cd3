/*
 * Turns an uploaded XLSX workbook into CSV bytes, and exposes a sheet, its row iterator or its
 * first-row header texts through Apache POI. convertExcelToCSV writes one sheet to a uniquely
 * named file under /tmp, reads the bytes back into an in-memory MultipartFile and deletes the file
 * whether the conversion succeeds or fails. getRowIterator and fetchHeaderRow both go through
 * fetchExcelSheet, which parses the whole upload again on every call and throws a checked
 * Exception when parsing or sheet lookup fails.
 */
package com.dortavik.finance.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

public class ExcelUtils {
   private static final Logger log = LoggerFactory.getLogger(ExcelUtils.class);

   /**
    * Index of the first sheet, used by the single-argument overloads.
    */
   private static final int DEFAULT_SHEET_NUMBER = 0;

   /**
    * Matches each double quote so encodeValue can double it.
    */
   private static Pattern RXQUOTE =
         Pattern.compile("\"");
   public static MultipartFile convertExcelToCSV(MultipartFile file)throws Exception{
       return convertExcelToCSV(file, DEFAULT_SHEET_NUMBER);
   }


   /**
    * Writes the sheet as CSV to its own file under /tmp named after the form field, then returns the
    * bytes wrapped as a MultipartFile and deletes the file.
    */
   public static MultipartFile convertExcelToCSV(MultipartFile file, int sheetNumber)throws Exception{

      // Normalizing the resolved path and checking its prefix rejects form-field names such as
      // "../x" that would place the output outside /tmp.
      Path csvBaseDir = Paths.get("/tmp").toAbsolutePath().normalize();
      // TimeUUID hands out a distinct timestamp per call within the process, so two conversions of
      // the same field name write different files.
      Path csvFile = csvBaseDir.resolve(file.getName() + "-" + TimeUUID.createUUID() + ".csv").normalize();
      if (!csvFile.startsWith(csvBaseDir)) {
         log.warn("Invalid file name = {}", file.getName());
         throw new Exception("Invalid file name");
      }
      String csvFilePath = csvFile.toString();
      // Resources close in reverse order, so the PrintStream flushes before the file stream
      // closes, and the CSV is complete before it is read back below.
      try (InputStream in = file.getInputStream(); Workbook wb = new XSSFWorkbook(in);
           FileOutputStream fos = new FileOutputStream(csvFilePath);
           PrintStream out = new PrintStream(fos, true, "UTF-8")) {
         FormulaEvaluator fe = wb.getCreationHelper().createFormulaEvaluator();
         DataFormatter formatter = new DataFormatter();

         // UTF-8 byte order mark
         byte[] bom = new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF};
         // PrintStream.write sends these raw bytes unencoded, so the file starts with the mark
         // before any row.
         out.write(bom);

         // An out-of-range index throws here, and the catch below deletes the empty file and
         // rethrows.
         Sheet sheet = wb.getSheetAt(sheetNumber);
         // The first non-empty row counts as the header, even when earlier rows are missing or
         // blank.
         Boolean headerRow = true;
         int totalColumns = 0;
         // getLastRowNum is an index, not a count, hence the inclusive bound. Empty or missing
         // rows produce no output line at all.
         for (int rowIter = 0, lastRowNum = sheet.getLastRowNum(); rowIter <= lastRowNum; rowIter++) {
            Row row = sheet.getRow(rowIter);
            if (checkIfRowIsEmpty(row) == false) {

               if (headerRow == true) {
                  // getLastCellNum is one past the last cell index, so a header filled in A to D
                  // gives 4.
                  totalColumns = row.getLastCellNum();
               }
               boolean firstCell = true;
               int columnIter = 0;
               for (int lastColNum =  row.getLastCellNum(); columnIter < lastColNum; columnIter++) {
                  // Blank cells come back null and print nothing between commas: "x", blank, "y"
                  // gives x,,y.
                  Cell cell = row.getCell(columnIter, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
                  if (!firstCell) {
                     out.print(',');
                  }
                  if (cell != null) {
                     if (fe != null) {
                        // Replaces the formula in the in-memory workbook with its computed value
                        // before formatting.
                        cell = fe.evaluateInCell(cell);
                     }
                     String value = formatter.formatCellValue(cell);
                     // If it is a formula then prepend a "="
                     if (cell.getCellType() == Cell.CELL_TYPE_FORMULA ) {
                        value = "=" + value;
                     }
                     out.print(encodeValue(value));
                  }
                  firstCell = false;
               }
               // Pads short data rows to the header width: with 4 header columns, a row ending at
               // column B leaves columnIter at 2 and adds two commas, giving "a,b,,". Longer rows
               // are not trimmed.
               if (headerRow == false) {
                  for (; columnIter < totalColumns; columnIter++) {
                     out.print(',');
                  }
               }
               out.println();
               headerRow = false;
            }
         }
      } catch (Exception e) {
         // Removes the partial CSV so a failed conversion leaves no file, then rethrows the
         // original exception.
         Files.deleteIfExists(csvFile);
         throw e;
      }
      byte[] byteContent = null;
      Path path = Paths.get(csvFilePath);
      try {
         // If this read fails, byteContent stays null and is passed as is to the returned file,
         // and the file is still deleted.
         byteContent = Files.readAllBytes(path);
      }catch(IOException e){
         // do nothing
      } finally {
         Files.deleteIfExists(path);
      }
      // Keeps the upload's field name and original filename, with no content type.
      return new MockMultipartFile(file.getName(), file.getOriginalFilename(), null, byteContent);
   }

   /**
    * A row is empty when it is null, has no cells, or every cell is blank or has only whitespace
    * text.
    */
   private static boolean checkIfRowIsEmpty(Row row)
   {
      if (row == null) {
         return true;
      }
      // getLastCellNum is -1 for a row without cells, which is caught here before the loop reads
      // getFirstCellNum.
      if (row.getLastCellNum() <= 0) {
         return true;
      }


      for (int cellNum = row.getFirstCellNum(); cellNum < row.getLastCellNum(); cellNum++) {
         Cell cell = row.getCell(cellNum);
         if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK && StringUtils.isNotBlank(cell.toString().trim())) {
            return false;
         }
      }
      return true;
   }

   private static String encodeValue(String value)
   {
      boolean needQuotes = false;
      // Fields containing a comma, quote, CR or LF must be quoted. For example, a"b,c becomes
      // "a""b,c".
      if(value.indexOf(',') != -1 || value.indexOf('"') != -1 || value.indexOf('\n') != -1 || value.indexOf('\r') != -1)
      {
         needQuotes = true;
      }
      Matcher m = RXQUOTE.matcher(value);
      if(m.find())
      {
         needQuotes = true;
      }
      // Doubles every quote whether or not the value gets wrapped.
      value = m.replaceAll("\"\"");
      if(needQuotes)
         return "\"" + value + "\"";
      return value;
   }



   /**
    * Returns a raw iterator over the rows physically present in sheet 0.
    */
   public static Iterator getRowIterator(MultipartFile file) throws Exception  {

      Sheet sheet = fetchExcelSheet(file);
      if(sheet == null){
         log.warn("Could not fetch excel sheet from file = {}", file.getName());
         throw new Exception("Could not fetch excel sheet from file");
      }
      return sheet.iterator();
   }

   public static Set<String> fetchHeaderRow(MultipartFile file) throws Exception  {

      Sheet sheet = fetchExcelSheet(file);
      if(sheet == null){
         log.warn("Could not fetch excel sheet from file = {}", file.getName());
         throw new Exception("Could not fetch excel sheet from file");
      }
      Iterator<Row> rowIterator = sheet.iterator();
      Row row = null;

      // next() throws on a sheet with no rows, and that is turned into the checked header-missing
      // exception.
      try{
         row = rowIterator.next();
      }catch(Exception e){
         log.warn("Header row not found in the excel sheet, file = {}", file.getName());
         throw new Exception("Header row not found in the excel sheet");
      }
      if(row == null){
         log.warn("Header row not found in the excel sheet, file = {}", file.getName());
         throw new Exception("Header row not found in the excel sheet");
      }

      DataFormatter formatter = new DataFormatter();
      // Insertion order keeps the column order, but duplicate texts collapse: two "Amount" columns
      // yield one entry. Undefined cells are skipped by the cell iterator, so the set lists only
      // defined cells.
      Set<String> headers = new LinkedHashSet<String>();
      Iterator<Cell> cellIterator = row.iterator();
      Cell cell = null;
      while (cellIterator.hasNext()) {
         cell = cellIterator.next();
         headers.add(formatter.formatCellValue(cell));
      }
      return headers;
   }

   public static Sheet fetchExcelSheet(MultipartFile file) throws Exception  {
      return fetchExcelSheet(file, DEFAULT_SHEET_NUMBER);
   }

   public static Sheet fetchExcelSheet(MultipartFile file, int sheetNumber) throws Exception  {

      XSSFWorkbook workbook = null;
      try{
         // Any parse failure is replaced by a new Exception without the original cause attached.
         workbook =  new XSSFWorkbook(file.getInputStream());
      }catch(Exception e){
         log.warn("Error occurred in creating workbook");
         throw new Exception("Error occurred in creating workbook");
      }

      try {
         return  workbook.getSheetAt(sheetNumber);
      } catch(Exception e){
         log.warn("Invalid sheet number = {}, for file = {}", sheetNumber, file.getName());
         throw new Exception("Invalid sheet number");
      } finally{
         // Runs after getSheetAt whether the lookup succeeded or threw.
         workbook.close();
      }

   }


}
