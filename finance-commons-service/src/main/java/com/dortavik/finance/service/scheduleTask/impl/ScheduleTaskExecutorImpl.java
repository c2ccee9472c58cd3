/*
 * Runs persisted schedule tasks on two fixed-delay timers. For each task it looks up the handler
 * bean by the name in the task's handler class, fills the current UserContext with the task's
 * creator and an attribute map, and submits the handler to an executor obtained for that handler
 * class. Futures are collected by task id. Once ten are pending, each is awaited in turn through
 * fetchResult, which records completion or failure with the service before more tasks are
 * submitted. The isolation run groups tasks by handler and takes one task per handler per round,
 * awaiting every round before the next.
 */
package com.dortavik.finance.service.scheduleTask.impl;

import com.dortavik.finance.concurrent.ContextAwareExecutorFactory;
import com.dortavik.finance.constants.Constant;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.entity.mongo.ScheduleTask;
import com.dortavik.finance.service.scheduleTask.ScheduleTaskHandler;
import com.dortavik.finance.service.scheduleTask.ScheduleTaskService;
import com.dortavik.finance.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ScheduleTaskExecutorImpl {

  private static final Logger log = LoggerFactory.getLogger(ScheduleTaskExecutorImpl.class);
  /**
   * Number of successfully submitted futures allowed to pend before the loop stops to await them
   * all, so the eleventh task is submitted only after the first ten have finished.
   */
  private static final int ALLOWED_BATCH_SIZE = 10;

  private ScheduleTaskService scheduleTaskService;
  private ApplicationContext applicationContext;
  private ContextAwareExecutorFactory executorFactory;

  @Autowired
  public ScheduleTaskExecutorImpl(ScheduleTaskService scheduleTaskService,
      ApplicationContext applicationContext, ContextAwareExecutorFactory executorFactory) {
    super();
    this.scheduleTaskService = scheduleTaskService;
    this.applicationContext = applicationContext;
    this.executorFactory = executorFactory;
  }

  /**
   * Runs once during bean initialisation and only delegates to the service's cleanupRunningTasks.
   */
  @PostConstruct
  public void cleanupRunningTasks() {
    scheduleTaskService.cleanupRunningTasks();
  }

  // Every 5m
  @Scheduled(fixedDelay = 300000)
  public void executeScheduleTasks() {
    // The run id prefixes every log line of this pass, so lines from different passes can be told
    // apart.
    String runId = UUID.randomUUID().toString();
    log.info("{} Executing scheduled tasks....", runId);
    List<ScheduleTask> tasks = scheduleTaskService.getAndUpdateRunnableScheduleTasks();
    if (CollectionUtils.isEmpty(tasks)) {
      log.info("{} No scheduled tasks to execute", runId);
      return;
    }

    log.info("{} Marked {} tasks as running, will execute them in batch of {}", runId, tasks.size(),
        ALLOWED_BATCH_SIZE);
    // Futures of the current batch still to be awaited, keyed by task id so fetchResult can mark
    // the right task.
    Map<String, Future<?>> taskIdToFutures = new HashMap<>();
    int currentBatchSize = 0;
    int batchCounter = 1;
    for (ScheduleTask task : tasks) {
      log.info("{} Executing task {} with handler {}", runId, task.getTaskId(),
          task.getHandlerClass());
      // A task that cannot be submitted (no handler bean, or a null created timestamp) is marked
      // failed, and the rest of this run goes on.
      try {
        // Assumes the Handler is a spring bean.
        ScheduleTaskHandler<?> handler = (ScheduleTaskHandler<?>) applicationContext.getBean(task.getHandlerClass());
        Map<String, String> attributes = new HashMap<>();
        // The creator and a fresh attribute map are set on the current UserContext before submit,
        // so they are in place when the executor for this handler class receives the handler.
        UserContext context = UserContext.current();
        context.setUsername(task.getCreatedBy());
        attributes.put(Constant.SCHEDULE_TASK_PAYLOAD_ATTRIBUTE_KEY, task.getPayload());
        attributes.put(Constant.SCHEDULE_TASK_MILESTONE_ATTRIBUTE_KEY, task.getServiceMilestone());
        attributes.put(Constant.SCHEDULE_TASK_ID_ATTRIBUTE_KEY, task.getTaskId());
        attributes.put(Constant.SCHEDULE_TASK_CREATED_AT_ATTRIBUTE_KEY, task.getCreatedTimestamp().toString());
        context.setAttributes(attributes);
        // The bean returned by getBean is submitted as the Callable; a singleton handler would be
        // the same instance for every task that names it, which is why the interface asks for
        // prototype beans.
        taskIdToFutures.put(task.getTaskId(),
            executorFactory.getExecutor(task.getHandlerClass()).submit(handler));
      } catch (Exception e) {
        log.warn("{} Could not submit schedule task {}. Error - {}", runId, task.getTaskId(),
            ExceptionUtils.getStackTrace(e));
        scheduleTaskService.markAsFailed(task.getTaskId(), e.getMessage());
        // Continue skips the batch counter, so only submitted tasks count toward the ten; e.g. 11
        // tasks with 2 failed submissions leave 9 futures, awaited only after the loop.
        continue;
      }
      // Example: 23 tasks all submitted give two batches of 10 awaited here, and the last 3 are
      // awaited after the loop.
      if (++currentBatchSize == ALLOWED_BATCH_SIZE) {
        log.info(
            "{} Tasks of batch {} are all scheduled. Will join all these threads to fetch the result before starting batch {}",
            runId, batchCounter, batchCounter + 1);
        // All the futures in batch are submitted. Now fetch the result one by one.
        currentBatchSize = 0;
        // fetchResult blocks on each future in map order, so a batch ends only when its slowest
        // task finishes; the map is then replaced so those tasks are not awaited twice.
        taskIdToFutures.forEach((id, f) -> fetchResult(id, f, runId));
        taskIdToFutures = new HashMap<>();
        log.info("{} Batch {} completed. Starting batch {}", runId, batchCounter, batchCounter + 1);
        batchCounter++;
      }
    }

    // At the end of all the tasks if some are still remaining.
    taskIdToFutures.forEach((id, f) -> fetchResult(id, f, runId));
  }

  // Execute schedule task in isolation
  @Scheduled(fixedDelay = 300000)
  public void executeScheduleTasksInIsolation() {
    String runId = UUID.randomUUID().toString();
    log.info("{} Executing scheduled tasks....", runId);
    List<ScheduleTask> tasks = scheduleTaskService.getRunInIsolationTasks();
    if (CollectionUtils.isEmpty(tasks)) {
      log.info("{} No scheduled tasks to execute in isolation", runId);
      return;
    }
    Map<String, Future<?>> taskIdToFutures = new HashMap<>();
    // Grouping keeps each group's tasks in list order, but the order of the groups follows the
    // HashMap and is not fixed; a task with a null handler class makes groupingBy throw.
    Map<String, List<ScheduleTask>> handlerToScheduleTaskMap = tasks.stream()
        .collect(Collectors.groupingBy(ScheduleTask::getHandlerClass));
    List<List<ScheduleTask>> scheduleTasksByHandler = new ArrayList<>(handlerToScheduleTaskMap.values());
    // tasks is non-empty here, so there is at least one group and get(0) seeds the maximum;
    // maxSize ends as the size of the largest group and sets the number of rounds.
    int maxSize = scheduleTasksByHandler.get(0).size();
    for(List<ScheduleTask> scheduleTask : scheduleTasksByHandler) {
      if(scheduleTask.size() > maxSize) {
        maxSize = scheduleTask.size();
      }
    }
    log.info("{} Marked {} tasks as running, will execute them in isolation", runId, tasks.size());
    // Round i submits the i-th task of every group that has one, so each handler contributes at
    // most one task per round. Example: handler A with 3 tasks and B with 1 give three rounds,
    // {A0, B0}, {A1} and {A2}.
    for(int i = 0; i < maxSize; i++) {
      // Both counters restart each round, so batch numbers in the logs count within a round.
      int currentBatchSize = 0;
      int batchCounter = 1;
      for (List<ScheduleTask> scheduleTasks : scheduleTasksByHandler) {
        if(scheduleTasks.size() > i) {
          ScheduleTask task = scheduleTasks.get(i);
          log.info("{} Executing task {} with handler {}", runId, task.getTaskId(), task.getHandlerClass());
          try {
            // Assumes the Handler is a spring bean.
            ScheduleTaskHandler<?> handler = (ScheduleTaskHandler<?>) applicationContext.getBean(task.getHandlerClass());
            Map<String, String> attributes = new HashMap<>();
            UserContext context = UserContext.current();
            context.setUsername(task.getCreatedBy());
            attributes.put(Constant.SCHEDULE_TASK_PAYLOAD_ATTRIBUTE_KEY, task.getPayload());
            attributes.put(Constant.SCHEDULE_TASK_MILESTONE_ATTRIBUTE_KEY, task.getServiceMilestone());
            attributes.put(Constant.SCHEDULE_TASK_ID_ATTRIBUTE_KEY, task.getTaskId());
            attributes
                .put(Constant.SCHEDULE_TASK_CREATED_AT_ATTRIBUTE_KEY, task.getCreatedTimestamp().toString());
            context.setAttributes(attributes);
            taskIdToFutures.put(task.getTaskId(), executorFactory.getExecutor(task.getHandlerClass())
                .submit(handler));
            // Counted only after a successful submit; a failed lookup, a null timestamp or a
            // rejected submit goes to the catch and leaves the count unchanged.
            ++currentBatchSize;
          } catch (Exception e) {
            log.warn("{} Could not submit schedule task {}. Error - {}", runId, task.getTaskId(),
                ExceptionUtils.getStackTrace(e));
            scheduleTaskService.markAsFailed(task.getTaskId(), e.getMessage());
          }
        }
        // Checked after every group, including groups with no task this round, but it fires only
        // on the tenth submit; e.g. with 25 handlers a round awaits after the 10th and 20th
        // submits, and the last 5 are awaited below.
        if (currentBatchSize == ALLOWED_BATCH_SIZE) {
          log.info(
              "{} Tasks of batch {} are all scheduled. Will join all these threads to fetch the result before starting batch {}",
              runId, batchCounter, batchCounter + 1);
          // All the futures in batch are submitted. Now fetch the result one by one.
          currentBatchSize = 0;
          taskIdToFutures.forEach((id, f) -> fetchResult(id, f, runId));
          taskIdToFutures = new HashMap<>();
          log.info("{} Batch {} completed. Starting batch {}", runId, batchCounter,
              batchCounter + 1);
          batchCounter++;
        }
      }
      
      // Awaits whatever the round left below ten; zero means the round ended on a full batch or
      // submitted nothing.
      if (currentBatchSize < ALLOWED_BATCH_SIZE && currentBatchSize > 0) {
        log.info(
            "{} Tasks of batch {} are all scheduled. Will join all these threads to fetch the result before starting batch {}",
            runId, batchCounter, batchCounter + 1);
        // All the futures in batch are submitted. Now fetch the result one by one.
        taskIdToFutures.forEach((id, f) -> fetchResult(id, f, runId));
        taskIdToFutures = new HashMap<>();
        log.info("{} Batch {} completed. Starting batch {}", runId, batchCounter, batchCounter + 1);
      }
    }
  }

  /**
   * get blocks until the handler's call returns, and a normal return marks the task completed. A
   * handler exception (wrapped by get in an ExecutionException), an interrupt, a cancellation or
   * an exception from markTaskCompleted itself all reach the catch, which marks the task failed
   * with that exception's message.
   */
  private void fetchResult(String taskId, Future<?> tf, String runId) {
    try {
      log.info("{} Fetching result for task - {}", runId, taskId);
      tf.get(); // blocking call
      scheduleTaskService.markTaskCompleted(taskId);
      log.info("{} Successfully completed task - {}", runId, taskId);
    } catch (Exception e) {
      log.warn("{} Exception occoured while executing schedule task {}. Error - {}", runId, taskId,
          ExceptionUtils.getStackTrace(e));
      scheduleTaskService.markAsFailed(taskId, e.getMessage());
    }
  }
}
