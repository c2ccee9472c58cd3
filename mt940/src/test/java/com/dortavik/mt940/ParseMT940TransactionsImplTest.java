/*
 * Tests ParseMT940TransactionsImpl on one small statement. It checks conversion to a JSON object
 * holding the account, statement numbers, balances and a transaction list. Variants cover
 * intermediate balance tags, a 29 February entry date, a debit opening balance and malformed
 * input. It also checks the processing step, which writes JSON under an output folder and empties
 * the input's line in a tracking file. Each test writes its input to in/statement.txt under a
 * JUnit temporary folder.
 */
package com.dortavik.mt940;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParseMT940TransactionsImplTest {

  /**
   * As the assertions read it, each :61: line holds a value date, an optional entry date, D or C,
   * an amount with a comma as decimal mark, and references, and the :86: after the first one gives
   * that entry's description.
   */
  static final String STATEMENT = "{1:F01BANKINBBAXXX0000000000}{2:I940BANKINBBXXXXN}{4:\n"
      + ":20:STMT20230415\n"
      + ":25:123456789\n"
      + ":28C:42/1\n"
      + ":60F:C230414INR1234,50\n"
      + ":61:2304150415D100,25NTRFREF1//BANKREF1\n"
      + ":86:Payment to vendor\n"
      + ":61:230416C50,NCHGREF2\n"
      + ":62F:D230416INR1084,25\n"
      + "-}";

  final ParseMT940TransactionsImpl parser = new ParseMT940TransactionsImpl();

  Path write(Path dir, String text) throws Exception {
    // The input sits one folder down, so the processing test can check that the input's parent
    // path is rebuilt under the output folder.
    Path file = dir.resolve("in/statement.txt");
    Files.createDirectories(file.getParent());
    Files.write(file, text.getBytes());
    return file;
  }

  @Test
  @SuppressWarnings("unchecked")
  void convertsStatementToJson(@TempDir Path dir) throws Exception {
    JSONObject json = parser.convertMT940FileToJsonObject(write(dir, STATEMENT));

    assertEquals("123456789", json.get("ACCOUNT_NUMBER"));
    // The :28C: value 42/1 splits at the slash into statement 42 and sequence 1.
    assertEquals("42", json.get("STATEMENT_NUMBER"));
    assertEquals("1", json.get("SEQUENCE_NUMBER"));
    assertEquals("STMT20230415", json.get("REFERENCE"));
    assertEquals(2020, json.get("SRU"));
    assertEquals("INR", json.get("CURRENCY"));
    // Amounts stay text and only the comma becomes a point, so 1234,50 gives the string "1234.50".
    assertEquals("1234.50", json.get("OPENING_BALANCE"));
    assertEquals("C", json.get("DC_MARK"));
    assertEquals("2023-04-14", json.get("DATE"));
    List<JSONObject> txns = (List<JSONObject>) json.get("TRANSACTION_LIST");
    assertEquals(2, txns.size());
    JSONObject first = txns.get(0);
    assertEquals("100.25", first.get("TRANSACTION_AMOUNT"));
    assertEquals("D", first.get("DC_MARK"));
    assertEquals("2023-04-15", first.get("TRANSACTION_DATE"));
    // The entry date has only a month and a day, so 0415 gives "04-15" with no year.
    assertEquals("04-15", first.get("TRANSACTION_ENTRY_DATE"));
    assertEquals("REF1", first.get("REFERENCE_OF_THE_ACCOUNT_OWNER"));
    assertEquals("Payment to vendor", first.get("DESCRIPTION"));
    // A :61: followed by another :61: has no description.
    assertFalse(txns.get(1).containsKey("DESCRIPTION"));
    assertEquals("C", txns.get(1).get("DC_MARK"));
    // The entry date is optional.
    assertEquals("2023-04-16", txns.get(1).get("TRANSACTION_DATE"));
    assertFalse(txns.get(1).containsKey("TRANSACTION_ENTRY_DATE"));
    // A debit closing balance is negative.
    assertEquals("-1084.25", json.get("CLOSING_BALANCE"));
  }

  @Test
  @SuppressWarnings("unchecked")
  void intermediatePageReadsItsBalances(@TempDir Path dir) throws Exception {
    // M tags in place of F mark an intermediate page, and the balances must be read from them just
    // the same.
    JSONObject json = parser.convertMT940FileToJsonObject(
        write(dir, STATEMENT.replace(":60F:", ":60M:").replace(":62F:", ":62M:")));
    assertEquals("1234.50", json.get("OPENING_BALANCE"));
    assertEquals(2, ((List<JSONObject>) json.get("TRANSACTION_LIST")).size());
    assertEquals("-1084.25", json.get("CLOSING_BALANCE"));
  }

  @Test
  @SuppressWarnings("unchecked")
  void entryDateOfTwentyNinthFebruaryStays(@TempDir Path dir) throws Exception {
    JSONObject json = parser.convertMT940FileToJsonObject(
        write(dir, STATEMENT.replace(":61:2304150415D", ":61:2402290229D")));
    JSONObject first = ((List<JSONObject>) json.get("TRANSACTION_LIST")).get(0);
    // The expected values keep the entry date as 02-29, a day that only a leap year such as 2024
    // has.
    assertEquals("2024-02-29", first.get("TRANSACTION_DATE"));
    assertEquals("02-29", first.get("TRANSACTION_ENTRY_DATE"));
  }

  @Test
  void debitOpeningBalanceIsNegative(@TempDir Path dir) throws Exception {
    JSONObject json = parser.convertMT940FileToJsonObject(
        write(dir, STATEMENT.replace(":60F:C230414INR1234,50", ":60F:D230414INR7,")));
    assertEquals("INR", json.get("CURRENCY"));
    // An amount of "7," with nothing after the comma gives "-7.": the comma becomes a point as it
    // stands, and D adds the minus.
    assertEquals("-7.", json.get("OPENING_BALANCE"));
  }

  @Test
  void messageWithoutTextBlockOrAMandatoryFieldIsRefused(@TempDir Path dir) throws Exception {
    Path file = write(dir, "{1:F01BANKINBBAXXX0000000000}{2:I940BANKINBBXXXXN}");
    Exception refused =
        assertThrows(Exception.class, () -> parser.convertMT940FileToJsonObject(file));
    assertTrue(refused.getMessage().startsWith("Incorrect MT940 message format"));
    // Removing only the :25: line is enough for the parse to fail, so the account field is
    // mandatory.
    Path noAccount = write(dir, STATEMENT.replace(":25:123456789\n", ""));
    assertThrows(Exception.class, () -> parser.convertMT940FileToJsonObject(noAccount));
  }

  @Test
  void processWritesJsonUnderOutputFolderAndUpdatesFilesInProcess(@TempDir Path dir)
      throws Exception {
    Path input = write(dir, STATEMENT);
    Path out = dir.resolve("out");
    Files.createDirectories(out);
    // The tracking file lists the input, a name that only starts with the input's path, and an
    // unrelated file.
    Files.write(out.resolve("Files_in_process.txt"), (input + "\n" + input + ".bak\nother.txt").getBytes());

    parser.processMT940File(input, out.toString());

    // The output folder is the output path string followed by the input's absolute parent path,
    // which gives out/.../in here.
    Path mirrored = Path.of(out + input.getParent().toString());
    List<Path> written;
    try (Stream<Path> files = Files.list(mirrored)) {
      written = files.collect(Collectors.toList());
    }
    assertEquals(1, written.size());
    assertTrue(written.get(0).getFileName().toString().startsWith("MT940_"));
    JSONObject json = (JSONObject) new JSONParser().parse(Files.readString(written.get(0)));
    assertEquals("-1084.25", json.get("CLOSING_BALANCE"));
    // Only the exact input line is emptied, and it is left as a blank line; the other two lines
    // stay as they were.
    assertEquals("\n" + input + ".bak\nother.txt", Files.readString(out.resolve("Files_in_process.txt")));

    // A bare file name is written under the output folder itself.
    parser.writeProcessedDataToOutputFile(json, Path.of("statement.txt"), out.toString());
    try (Stream<Path> files = Files.list(out)) {
      assertEquals(1, files.filter(f -> f.getFileName().toString().startsWith("MT940_")).count());
    }
    // An output that cannot be written fails the run.
    Path blocked = dir.resolve("blocked");
    // A plain file is put where the output folder would be made, so writing the output fails and
    // processMT940File must throw IOException.
    Files.createDirectories(Path.of(blocked + input.getParent().getParent().toString()));
    Files.write(Path.of(blocked + input.getParent().toString()), new byte[0]);
    assertThrows(IOException.class, () -> parser.processMT940File(input, blocked.toString()));
  }
}
