/*
 * Contract that takes an import Row and a message and records them to a log.
 */
package com.dortavik.finance.service.imports;

import com.dortavik.finance.service.document.impl.Row;

public interface ErrorLogWriter {
  public void writeToLog(Row row, String message);
}
