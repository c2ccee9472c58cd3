package com.dortavik.finance.entity.mongo;

import com.dortavik.finance.enums.ExportStatus;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Has no constructor annotations, so the status default below applies to every instance built with
 * the implicit no-arg constructor.
 */
@Document(collection = "export_job")
@ToString
@Getter
@Setter
public class ExportJob {

  @Id private String id;

  /** Url specifying the report being exported */
  @Field("report_link")
  private String reportLink;

  /** S3 link of the exported file */
  @Field("s3_link")
  private String s3Link;

  /** Status of the export job */
  @Field("status")
  private ExportStatus status = ExportStatus.CREATED;

  /** Recipients of the export */
  @Field("recipients")
  private String recipients;

  /** User who has created the job */
  @Field("created_by")
  private String createdBy;

  /** Timestamp at which the job was created */
  @Field("created_timestamp")
  private Long createdTimestamp;

  /** Time taken in millis to execute the job */
  @Field("execution_time_millis")
  private Long executionTimeMillis;

  /** Error stack trace stored in case of failure */
  @Field("error_stack_trace")
  private String errorStackTrace;

  /** Attributes specific to the job being executed */
  @Field("attributes")
  private Map<String, String> attributes;
}
