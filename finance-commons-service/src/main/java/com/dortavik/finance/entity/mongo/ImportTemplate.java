package com.dortavik.finance.entity.mongo;

import com.dortavik.finance.enums.ImportType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * What an import of a type expects: its columns, an optional sample Excel file in S3, and whether
 * its rows are handled in the background.
 */
@Document(collection = "import_template")
@Getter
@Setter
public class ImportTemplate {

  @Id private String id;

  @Field("type")
  private ImportType type;

  @Field("s3_file_key")
  private String s3FileKey;

  @Field("columns")
  private List<ImportColumn> columns;

  /**
   * Boxed, so a document without this field yields null, not false.
   */
  @Field("execute_in_async")
  private Boolean executeInAsync;

  @Getter
  @Setter
  public static class ImportColumn {

    @Field("name")
    private String name;

    /**
     * Primitive, so a column without this field reads as not required.
     */
    @Field("required")
    private boolean required;
  }
}
