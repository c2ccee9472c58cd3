/*
 * Mongo repository for scheduled tasks, with derived finders by status, task id, and task type
 * plus payload.
 */
package com.dortavik.finance.repository.mongo;

import com.dortavik.finance.entity.mongo.ScheduleTask;
import com.dortavik.finance.enums.TaskStatus;
import com.dortavik.finance.enums.TaskType;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ScheduleTaskRepository extends MongoRepository<ScheduleTask, String> {
  List<ScheduleTask> findByTaskStatusIn(List<TaskStatus> taskStatuses);

  /**
   * Returns a list, so several tasks sharing a taskId come back together instead of throwing.
   */
  List<ScheduleTask> findByTaskId(String taskId);

  List<ScheduleTask> findByTaskTypeAndPayload(TaskType taskType, String payload);

  List<ScheduleTask> findByTaskTypeAndPayloadAndTaskStatusIn(TaskType taskType, String payload,
      List<TaskStatus> taskStatuses);

  /**
   * The Boolean flag is matched by equality; ascending created timestamp puts the earliest-created
   * tasks first.
   */
  List<ScheduleTask> findByTaskStatusInAndRunInIsolationOrderByCreatedTimestampAsc(List<TaskStatus> taskStatuses,
      Boolean runInIsolation);
}
