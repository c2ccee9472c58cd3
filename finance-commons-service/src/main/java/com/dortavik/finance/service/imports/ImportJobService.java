/*
 * Declares the import service: sample and log-file downloads returned as byte responses, running
 * an uploaded file as an import of a given type, listing import logs by type and user, and parsing
 * either raw content or a file against a template.
 */
package com.dortavik.finance.service.imports;

import com.dortavik.finance.entity.mongo.ImportLog;
import com.dortavik.finance.entity.mongo.ImportTemplate;
import com.dortavik.finance.enums.ImportType;

import java.io.IOException;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.multipart.MultipartFile;

public interface ImportJobService {

  ResponseEntity<byte[]> getSample(ImportType importType) throws IOException;

  ResponseEntity<byte[]> getImportLogFile(String logId);

  ImportLog executeImport(MultipartFile file, ImportType importType, String throughHook);

  List<ImportLog> getImportLogs(List<ImportType> importTypes, String username);

  StringBuilder getSampleCSV(ImportTemplate template);

  void parse(ImportType importType, String content);

  ImportLog parse(MultipartFile file, ImportLog importLog, ImportTemplate template);
}
