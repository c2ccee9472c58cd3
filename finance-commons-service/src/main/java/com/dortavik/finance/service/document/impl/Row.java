package com.dortavik.finance.service.document.impl;

import com.dortavik.finance.utils.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One data row of a delimited file: its fields by header column, in file order.
 */
public class Row {

  private final Map<String, String> cells;

  private final char delimiter;

  public Row(Map<String, String> cells, char delimiter) {
    // The copy keeps file order and blocks changes; later changes to the caller's map do not show.
    this.cells = Collections.unmodifiableMap(new LinkedHashMap<>(cells));
    this.delimiter = delimiter;
  }

  /**
   * The value under a header column, or null when the row has no such column. A column is also
   * found by a template column name that matches its header once both are normalised, as the
   * import's header check matches them ("Trip No." finds "Trip No.*").
   */
  public String getCell(String column) {
    if (column == null || cells.containsKey(column)) {
      return cells.get(column);
    }
    String wanted = StringUtils.removeNonWordChars(column).toLowerCase();
    for (Map.Entry<String, String> cell : cells.entrySet()) {
      // The first header in file order that normalises to the same text wins.
      if (StringUtils.removeNonWordChars(cell.getKey()).toLowerCase().equals(wanted)) {
        return cell.getValue();
      }
    }
    return null;
  }

  public Map<String, String> getCells() {
    return cells;
  }

  public char getDelimiter() {
    return delimiter;
  }

  /**
   * The row written back as one line, fields quoted as ExcelUtils quotes them.
   */
  public String toCSV() {
    StringBuilder line = new StringBuilder();
    boolean first = true;
    for (String value : cells.values()) {
      if (!first) {
        line.append(delimiter);
      }
      first = false;
      // A null cell is written as an empty field, so reading the line back gives "" rather than
      // null.
      String text = value == null ? "" : value;
      if (text.indexOf(delimiter) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0
          || text.indexOf('\r') >= 0) {
        // He said "hi" becomes "He said ""hi""".
        text = '"' + text.replace("\"", "\"\"") + '"';
      }
      line.append(text);
    }
    return line.toString();
  }
}
