package com.dortavik.finance.entity.mongo;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.enums.TaskStatus;
import com.dortavik.finance.enums.TaskType;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "schedule_task")
@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ScheduleTask {

  @Id private String id;

  /**
   * Each instance gets a fresh random UUID when constructed, separate from the Mongo id.
   */
  @Field("task_id")
  private String taskId = UUID.randomUUID().toString();

  @Field("task_type")
  private TaskType taskType;

  @Field("task_status")
  private TaskStatus taskStatus = TaskStatus.SCHEDULED;

  @Field("milestone")
  private String serviceMilestone;

  @Field("execution_delay_millis")
  private Long executionDelayMillis = 0L;

  @Field("error_message")
  private String errorMessage;

  /** The class which will handle this task */
  @Field("handler_class")
  private String handlerClass;

  /** Payload attached with the task */
  @Field("payload")
  private String payload;

  /** Number of times this task has been processed */
  @Field("execution_count")
  private Integer executionCount = 0;

  /** Maximum number of times the task will be reprocessed */
  @Field("retry_execution_limit")
  private Integer retryExecutionLimit = 5;

  /** Whether an email has been triggered for this task */
  @Field("email_triggered")
  private Boolean emailTriggered = Boolean.FALSE;

  /**
   * Captured at construction in UTC millis, so it marks object creation, not the time of saving.
   */
  @Field("created_timestamp")
  private Long createdTimestamp = DateTime.now().withZone(DateTimeZone.UTC).getMillis();

  @Field("updated_timestamp")
  private Long updatedTimestamp;

  /**
   * Reads the current user context during construction; building a task where no context is set
   * depends on what current returns there.
   */
  @Field("created_by")
  private String createdBy = UserContext.current().getUsername();

  /** Whether this task is to be run in isolation */
  @Field("run_in_isolation")
  private Boolean runInIsolation = Boolean.FALSE;

  /**
   * Throws NullPointerException if executionCount was set to null; it is compared against
   * retryExecutionLimit, default 5.
   */
  public void incrementExecutionCount() {
    this.executionCount++;
  }
}
