/*
 * Moves stored tasks through the SCHEDULED, RUNNING, FAILED and COMPLETE states using the
 * repository. Pollers claim work with getAndUpdateRunnableScheduleTasks or getRunInIsolationTasks.
 * Both pass their candidates to claimRunnableTasks, which marks them RUNNING, bumps their
 * execution count and saves them. Workers then report by task id through markMilestone,
 * markAsFailed or markTaskCompleted, and cleanupRunningTasks returns leftover RUNNING tasks to
 * SCHEDULED. Most state changes hold the shared LOCK_KEY monitor, so claims, creates and status
 * writes within one process do not interleave.
 */
package com.dortavik.finance.service.scheduleTask.impl;

import com.dortavik.finance.dto.ScheduleTaskDto;
import com.dortavik.finance.entity.mongo.ScheduleTask;
import com.dortavik.finance.enums.TaskStatus;
import com.dortavik.finance.enums.TaskType;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.repository.mongo.ScheduleTaskRepository;
import com.dortavik.finance.service.scheduleTask.ScheduleTaskService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ScheduleTaskServiceImpl implements ScheduleTaskService {

  private static final Logger log = LoggerFactory.getLogger(ScheduleTaskServiceImpl.class);

  /**
   * Monitor for the synchronized blocks below; holding it lets each claim, create or status write
   * see the saves of the others.
   */
  private static final String LOCK_KEY = "scheduleTaskLockKey";
  /**
   * Retry limit for a task whose retryExecutionLimit is null.
   */
  private static final Integer DEFAULT_RETRIES_ALLOWED = 5;

  @Autowired
  private ScheduleTaskRepository scheduleTaskRepository;

  @Override
  public synchronized List<ScheduleTask> getAndUpdateRunnableScheduleTasks() {
    List<TaskStatus> taskStatuses = new ArrayList<>();
    taskStatuses.add(TaskStatus.SCHEDULED);
    taskStatuses.add(TaskStatus.FAILED);
    List<ScheduleTask> tasks;
    List<ScheduleTask> tasksToSchedule;
    synchronized (LOCK_KEY) {
      // Only SCHEDULED and FAILED tasks are read; claimRunnableTasks then decides which FAILED
      // ones may retry.
      tasks = scheduleTaskRepository
          .findByTaskStatusIn(taskStatuses);
      // A task marked to run in isolation is claimed only by getRunInIsolationTasks.
      tasks.removeIf(t -> Boolean.TRUE.equals(t.getRunInIsolation()));
      tasksToSchedule = claimRunnableTasks(tasks);
    }
    return tasksToSchedule;
  }

  @Override
  public List<ScheduleTask> getRunInIsolationTasks() {
    // Sorted by createdTimestamp ascending, so the claimed list keeps the oldest tasks first;
    // claimRunnableTasks takes the lock itself.
    return claimRunnableTasks(scheduleTaskRepository.findByTaskStatusInAndRunInIsolationOrderByCreatedTimestampAsc(
        Arrays.asList(TaskStatus.SCHEDULED, TaskStatus.FAILED), Boolean.TRUE));
  }

  @Override
  public void cleanupRunningTasks() {
    synchronized (LOCK_KEY) {
      List<ScheduleTask> running =
          scheduleTaskRepository.findByTaskStatusIn(Collections.singletonList(TaskStatus.RUNNING));
      running.forEach(t -> {
        log.info("Task {} was left running by an earlier process; scheduling it again", t.getTaskId());
        // The status goes back to SCHEDULED but executionCount is kept, so runs already spent
        // still count toward the retry limit.
        t.setTaskStatus(TaskStatus.SCHEDULED);
        t.setUpdatedTimestamp(DateTime.now().getMillis());
      });
      scheduleTaskRepository.saveAll(running);
    }
  }

  /**
   * Marks RUNNING, and saves, the tasks that may run now.
   */
  private List<ScheduleTask> claimRunnableTasks(List<ScheduleTask> tasks) {
    List<ScheduleTask> tasksToSchedule;
    synchronized (LOCK_KEY) {
      final Long now = DateTime.now().withZone(DateTimeZone.UTC).getMillis();
      tasksToSchedule = tasks.stream()
          .filter(t -> {
                // A SCHEDULED task is always taken; a FAILED task needs retries left and its delay
                // passed; any other status is dropped.
                if (t.getTaskStatus().equals(TaskStatus.SCHEDULED)) {
                  return true;
                } else if (t.getTaskStatus().equals(TaskStatus.FAILED)) {
                  return !executionRetriesBreached(t) && executionDelayElapsed(t, now);
                } else {
                  return false;
                }
              }
          ).collect(Collectors.toList());
      tasksToSchedule.forEach(t -> {
        t.setUpdatedTimestamp(DateTime.now().getMillis());
        t.setTaskStatus(TaskStatus.RUNNING);
        // Each claim raises the count that executionRetriesBreached compares with the limit.
        t.incrementExecutionCount();
      });
      // The save happens inside the lock, so another claim in this process cannot read these tasks
      // as still SCHEDULED or FAILED.
      scheduleTaskRepository.saveAll(tasksToSchedule);
    }
    return tasksToSchedule;
  }

  private boolean executionRetriesBreached(final ScheduleTask scheduleTask) {
    // A task with no count yet is never treated as out of retries.
    if (scheduleTask.getExecutionCount() == null) {
      return false;
    }
    int retriesAllowed = scheduleTask.getRetryExecutionLimit() == null ? DEFAULT_RETRIES_ALLOWED :
        scheduleTask.getRetryExecutionLimit();
    // With no limit of its own and a count of 5, 5 >= 5 gives true; at a count of 4 the task may
    // still run.
    if (scheduleTask.getExecutionCount() >= retriesAllowed) {
      return true;
    } else {
      return false;
    }
  }

  private boolean executionDelayElapsed(final ScheduleTask scheduleTask, final Long now) {
    // The delay is measured from creation, not from the last failure: with created 1000 and delay
    // 500, a now of 1500 gives false and 1501 gives true.
    if (now > (scheduleTask.getCreatedTimestamp() + scheduleTask.getExecutionDelayMillis())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public ScheduleTask markAsFailed(String taskId, String errorMessage) {
    ScheduleTask task;
    synchronized (LOCK_KEY) {
      // At least one task must have this id, since get(0) on an empty list throws
      // IndexOutOfBoundsException; only the first match is changed.
      ScheduleTask scheduleTask = scheduleTaskRepository.findByTaskId(taskId).get(0);
      scheduleTask.setTaskStatus(TaskStatus.FAILED);
      scheduleTask.setErrorMessage(errorMessage);
      scheduleTask.setUpdatedTimestamp(DateTime.now().getMillis());
      task = scheduleTaskRepository.save(scheduleTask);
    }
    return task;
  }

  @Override
  public void markMilestone(String taskId, String serviceMilestone) {
    ScheduleTask scheduleTask = scheduleTaskRepository.findByTaskId(taskId).get(0);
    if (scheduleTask != null) {
      scheduleTask.setServiceMilestone(serviceMilestone);
      scheduleTask.setUpdatedTimestamp(DateTime.now().getMillis());
      scheduleTaskRepository.save(scheduleTask);
    }
  }

  @Override
  public ScheduleTask create(ScheduleTask scheduleTask) {
    synchronized (LOCK_KEY) {
      List<ScheduleTask> pastTasks = scheduleTaskRepository
          .findByTaskTypeAndPayload(scheduleTask.getTaskType(), scheduleTask.getPayload());
      // An earlier task with the same type and payload blocks creation if it is SCHEDULED, or
      // FAILED with retries left; RUNNING, COMPLETE or exhausted tasks do not block.
      pastTasks = pastTasks.stream().filter(task -> {
            return (task.getTaskStatus().equals(TaskStatus.FAILED) || task.getTaskStatus().equals(TaskStatus.SCHEDULED))
                && !executionRetriesBreached(task);
          }
      ).collect(Collectors.toList());
      if (CollectionUtils.isEmpty(pastTasks)) {
        scheduleTask.setUpdatedTimestamp(DateTime.now().getMillis());
        return scheduleTaskRepository.save(scheduleTask);
      } else {
        // Null tells the caller that a pending duplicate exists and nothing was saved.
        return null;
      }
    }
  }

  @Override
  public void markTaskCompleted(String taskId) {
    synchronized (LOCK_KEY) {
      ScheduleTask task = scheduleTaskRepository.findByTaskId(taskId).get(0);
      task.setTaskStatus(TaskStatus.COMPLETE);
      task.setUpdatedTimestamp(DateTime.now().getMillis());
      scheduleTaskRepository.save(task);
    }
  }

  @Override
  public void resetTaskExecutionCount(ScheduleTaskDto scheduleTaskDto) {
    if (scheduleTaskDto.getTaskType() == null ||
        StringUtils.isBlank(scheduleTaskDto.getPayload())) {
      throw new FinanceException("Invalid schedule task dto: " + scheduleTaskDto);
    }
    // Only counts 0 to 4 are accepted; a lower count gives a FAILED task more runs before it
    // reaches its limit.
    if(scheduleTaskDto.getExecutionCount()<0 || scheduleTaskDto.getExecutionCount()>4) {
      throw new FinanceException("Invalid execution Count in Schedule task dto: " + scheduleTaskDto);
    }
    TaskType taskType;
    try {
      taskType = TaskType.valueOf(scheduleTaskDto.getTaskType());
    } catch (IllegalArgumentException e) {
      log.error("Exception while getting tasktype from Schedule task dto: "+scheduleTaskDto);
      throw new FinanceException("Invalid tasktype in Schedule task dto: " +
          scheduleTaskDto.getTaskType());
    }
    List<ScheduleTask> scheduleTasks = scheduleTaskRepository
        .findByTaskTypeAndPayload(taskType,scheduleTaskDto.getPayload());
    if(CollectionUtils.isEmpty(scheduleTasks)) {
      throw new FinanceException("No schedule task found with given taskType: " +
          scheduleTaskDto.getTaskType() + " and payload: "+scheduleTaskDto.getPayload());
    }
    // Only the first match is reset and its status is left as is, so a FAILED task becomes
    // claimable again once its count is under its limit.
    ScheduleTask scheduleTask =scheduleTasks.get(0);
    if(TaskStatus.COMPLETE.equals(scheduleTask.getTaskStatus())) {
      throw new FinanceException("Task is already completed, schedule task dto: " +
          scheduleTaskDto);
    }
    scheduleTask.setExecutionCount(scheduleTaskDto.getExecutionCount());
    scheduleTaskRepository.save(scheduleTask);
  }

  @Override
  public Boolean existRunnableScheduleTaskForPayload(TaskType taskType, String payload) {
    List<ScheduleTask> tasks = scheduleTaskRepository
        .findByTaskTypeAndPayloadAndTaskStatusIn(taskType, payload, new ArrayList<TaskStatus>() {
          {
            add(TaskStatus.FAILED);
            add(TaskStatus.SCHEDULED);
          }
        });
    // Unlike create, this check ignores retry counts: a FAILED task past its limit still counts as
    // runnable here.
    return !CollectionUtils.isEmpty(tasks);
  }
}
