/*
 * Callback contract for row-based imports: a batch hook over all rows with an ErrorLogWriter, a
 * per-row handler given template and import name, and an argument-less final hook.
 */
package com.dortavik.finance.service;

import com.dortavik.finance.entity.mongo.ImportTemplate;
import com.dortavik.finance.service.document.impl.Row;
import com.dortavik.finance.service.imports.ErrorLogWriter;

import java.util.List;

public interface ImportHandler {
  void handleRow(Row row, ImportTemplate importTemplate, String importName);

  void preProcess(List<Row> rows, ErrorLogWriter errorLogWriter);

  void postProcess();
}
