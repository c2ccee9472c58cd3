package com.dortavik.finance.service.document.impl;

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
    this.cells = Collections.unmodifiableMap(new LinkedHashMap<>(cells));
    this.delimiter = delimiter;
  }

  /**
   * The value under a header column, or null when the row has no such column.
   */
  public String getCell(String column) {
    return cells.get(column);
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
    for (String value : cells.values()) {
      if (line.length() > 0) {
        line.append(delimiter);
      }
      String text = value == null ? "" : value;
      if (text.indexOf(delimiter) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0
          || text.indexOf('\r') >= 0) {
        text = '"' + text.replace("\"", "\"\"") + '"';
      }
      line.append(text);
    }
    return line.toString();
  }
}
