package com.dortavik.finance.service.document.impl;

import com.dortavik.finance.service.document.FileParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Reads a delimited (CSV) file: the header row names the columns, every later non-blank line is a
 * Row, with the lines that a quoted line break joins to it. A leading UTF-8 byte order mark is
 * skipped.
 */
public class DelimitedFileParser implements FileParser {

  private final InputStream inputStream;

  private final char delimiter;

  public DelimitedFileParser(InputStream inputStream, char delimiter) {
    this.inputStream = inputStream;
    this.delimiter = delimiter;
  }

  /**
   * Rows after the first line, which is the header.
   */
  @Override
  public RowIterator parse() {
    return parse(0);
  }

  /**
   * Rows after the given (zero-based) header line; lines before it are skipped.
   */
  @Override
  public RowIterator parse(int headerRow) {
    // Read as UTF-8; this class never closes the reader or the stream.
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    try {
      String header = null;
      // headerRow 2 reads three lines and keeps the third; a file with fewer lines gives no
      // columns and no rows.
      for (int i = 0; i <= headerRow; i++) {
        header = reader.readLine();
      }
      // A byte order mark can only lead the file's first line, so this strips it only when
      // headerRow is 0.
      if (header != null && header.startsWith("\uFEFF")) {
        header = header.substring(1);
      }
      return new RowIterator(reader, header == null ? new String[0] : LineParser.parseTokens(header, delimiter));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Iterates over the data rows, reading one line ahead.
   */
  public class RowIterator implements Iterator<Row> {

    private final BufferedReader reader;

    private final String[] columns;

    private String next;

    RowIterator(BufferedReader reader, String[] columns) {
      this.reader = reader;
      this.columns = columns;
      advance();
    }

    private void advance() {
      try {
        do {
          next = reader.readLine();
        } while (next != null && next.trim().isEmpty());
        // A quoted field may hold line breaks: while a quote is open, the row goes on in the next line.
        String more;
        // Doubled quotes add two to the count, so only an unclosed quote leaves it odd; at end of
        // file the partial row is kept.
        while (next != null && next.chars().filter(c -> c == '"').count() % 2 == 1
            && (more = reader.readLine()) != null) {
          next = next + '\n' + more;
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public boolean hasNext() {
      return next != null;
    }

    @Override
    public Row next() {
      if (next == null) {
        throw new NoSuchElementException();
      }
      String[] tokens = LineParser.parseTokens(next, delimiter);
      Map<String, String> cells = new LinkedHashMap<>();
      // Extra tokens beyond the header are dropped and missing ones become null; a repeated header
      // name keeps the last token.
      for (int i = 0; i < columns.length; i++) {
        cells.put(columns[i], i < tokens.length ? tokens[i] : null);
      }
      advance();
      return new Row(cells, delimiter);
    }
  }
}
