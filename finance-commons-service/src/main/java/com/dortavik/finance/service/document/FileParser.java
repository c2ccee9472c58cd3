/*
 * Contract for turning a file into an iterator of rows, optionally starting from a given header
 * row.
 */
package com.dortavik.finance.service.document;

import com.dortavik.finance.service.document.impl.Row;

import java.util.Iterator;

public interface FileParser {

  Iterator<Row> parse();

  Iterator<Row> parse(int headerRow);

}
