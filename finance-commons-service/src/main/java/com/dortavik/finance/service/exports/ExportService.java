/*
 * Contract for rendering items as separator-joined text rows under a header line, and for running,
 * retrying, batching and fetching export jobs.
 */
package com.dortavik.finance.service.exports;

import com.dortavik.finance.entity.mongo.ExportJob;

import java.util.Map;

public interface ExportService {

  String addHeaderLine();

  /**
   * The separator and attribute map come with each call rather than being fixed by the interface.
   */
  String handleRow(Object item, String separator, Map<String, String> attributes);

  void executeExport(Iterable items, ExportJob export);

  void retryExport(ExportJob job);

  ExportJob getExportJob(String id);

  void executeBatchExport(ExportJob job);

  void prepareReportInBatches(Iterable items, ExportJob job);
}
