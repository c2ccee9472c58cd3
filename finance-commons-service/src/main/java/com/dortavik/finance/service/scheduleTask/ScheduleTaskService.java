package com.dortavik.finance.service.scheduleTask;

import com.dortavik.finance.dto.ScheduleTaskDto;
import com.dortavik.finance.entity.mongo.ScheduleTask;
import com.dortavik.finance.enums.TaskType;

import java.util.List;

/**
 * Task lifecycle: SCHEDULED or FAILED tasks are picked up, set to RUNNING, then marked COMPLETE or
 * FAILED.
 */
public interface ScheduleTaskService {
  /**
   * Claims runnable tasks by moving them to RUNNING before returning them.
   */
  List<ScheduleTask> getAndUpdateRunnableScheduleTasks();

  ScheduleTask markAsFailed(String taskId, String errorMessage);

  void markMilestone(String taskId, String serviceMilestone);

  ScheduleTask create(ScheduleTask scheduleTask);

  void markTaskCompleted(String taskId);

  void resetTaskExecutionCount(ScheduleTaskDto scheduleTaskDto);

  /**
   * True when a FAILED or SCHEDULED task exists for the type and payload, even one past its retry
   * limit.
   */
  Boolean existRunnableScheduleTaskForPayload(TaskType taskType, String payloadType);

  /**
   * Makes the tasks left RUNNING by an earlier process runnable again.
   */
  void cleanupRunningTasks();

  /**
   * Claims (marks RUNNING) the runnable tasks marked to run in isolation, oldest first.
   */
  List<ScheduleTask> getRunInIsolationTasks();
}
