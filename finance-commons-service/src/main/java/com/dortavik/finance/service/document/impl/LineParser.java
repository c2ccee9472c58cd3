package com.dortavik.finance.service.document.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one row of a delimited file into its fields. A field may be quoted, as ExcelUtils writes
 * it: inside quotes the delimiter and line breaks are plain text and a doubled quote stands for one
 * quote.
 */
public final class LineParser {

  private LineParser() {
  }

  public static String[] parseTokens(String line, char delimiter) {
    List<String> tokens = new ArrayList<>();
    StringBuilder token = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (quoted) {
        if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
          token.append('"');
          i++;
        } else if (c == '"') {
          quoted = false;
        } else {
          token.append(c);
        }
      } else if (c == '"') {
        // A quote opens quoting anywhere in a field: a"b,c"d gives the single field ab,cd.
        quoted = true;
      } else if (c == delimiter) {
        tokens.add(token.toString());
        token.setLength(0);
      } else {
        token.append(c);
      }
    }
    // The last field is always added: "a,b," gives three fields and an empty line gives one empty
    // field.
    tokens.add(token.toString());
    return tokens.toArray(new String[0]);
  }
}
