/*
 * Mongo document tracking one file import: where the uploaded file and its log file are, the
 * import type and status, row success and failure counts, error text, creator and timing. It also
 * holds active and interrupt flags. Lombok generates getters and setters.
 */
package com.dortavik.finance.entity.mongo;

import com.dortavik.finance.enums.ImportStatus;
import com.dortavik.finance.enums.ImportType;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.Transient;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "import_log")
@Getter
@Setter
public class ImportLog {
  @Id private String id;

  @Field("imported_file_s3_url")
  private String importedFileS3Url;

  @Field("imported_file_s3_key")
  private String importedFileS3Key;

  @Transient private String importedFileDisplayName;

  @Field("import_type")
  private ImportType importType;

  @Field("status")
  private ImportStatus status;

  @Field("additional_param")
  private String additionalParam;

  @Field("error_message")
  private String errorMessage;

  @Field("log_file_url")
  private String logFileUrl;

  @Field("log_file_name")
  private String logFileName;

  /**
   * The counts start at 0 rather than null, so a new log can be incremented without a null check.
   */
  @Field("success_row_count")
  private Integer successRowCount = 0;

  @Field("failed_row_count")
  private Integer failedRowCount = 0;

  /**
   * Stored as Date, unlike the Long timestamps of the other logs.
   */
  @Field("created_at")
  private Date createdAt;

  @Field("finished_at")
  private Date finishedAt;

  @Field("created_by")
  private String createdBy;

  @Field("is_active")
  private Boolean isActive;

  @Field("is_interruptable")
  private Boolean isInterruptable;

  @Field("is_interrupted")
  private Boolean isInterrupted;
}
