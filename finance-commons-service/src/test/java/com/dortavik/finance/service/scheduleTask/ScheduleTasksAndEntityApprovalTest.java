/*
 * Exercises the schedule-task service and executor, and the entity-approval service, through beans
 * taken from the test Spring context. Tasks are created through the service, claimed and run by
 * the executor, and then reloaded from the repository to check their stored status, error text and
 * execution count. A task's handler is the bean registered under the name it carries, so each test
 * registers its own RecordingHandler beans to capture what every run saw. The approval test clears
 * its MySQL tables, seeds three states and one approver rule, and then checks transition answers
 * and ledger queries.
 */
package com.dortavik.finance.service.scheduleTask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.finance.ServiceTestContext;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.dto.ScheduleTaskDto;
import com.dortavik.finance.entity.mongo.ScheduleTask;
import com.dortavik.finance.entity.mysql.State;
import com.dortavik.finance.entity.mysql.StateApprover;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.enums.TaskStatus;
import com.dortavik.finance.enums.TaskType;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.pojo.EntityAction;
import com.dortavik.finance.repository.mongo.ScheduleTaskRepository;
import com.dortavik.finance.repository.mysql.StateApproverRepository;
import com.dortavik.finance.repository.mysql.StateRepository;
import com.dortavik.finance.service.entityApproval.EntityApprovalService;
import com.dortavik.finance.service.scheduleTask.impl.ScheduleTaskExecutorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class ScheduleTasksAndEntityApprovalTest {

  /**
   * Every bean below is fetched from this context when the test instance is built, so all tests
   * talk to the same stores.
   */
  final AnnotationConfigApplicationContext context = ServiceTestContext.get();
  final ScheduleTaskService tasks = context.getBean(ScheduleTaskService.class);
  final ScheduleTaskRepository taskRepository = context.getBean(ScheduleTaskRepository.class);
  /**
   * The implementation class is used directly so a test can trigger one normal round or one
   * isolation round on demand.
   */
  final ScheduleTaskExecutorImpl executor = context.getBean(ScheduleTaskExecutorImpl.class);

  /** Records what each run saw; a payload "fail" makes the run fail. */
  public static class RecordingHandler implements ScheduleTaskHandler<String> {
    /**
     * Runs may happen concurrently, so the list is synchronized; each entry is "user:payload", for
     * example "asha:invoice-1".
     */
    final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counts calls in progress; maxRunning keeps the highest value seen, which the isolation test
     * expects to be 1.
     */
    final AtomicInteger running = new AtomicInteger();
    volatile int maxRunning;

    @Override
    public String call() throws Exception {
      // Incrementing before the sleep means any two overlapping calls would push maxRunning to at
      // least 2.
      maxRunning = Math.max(maxRunning, running.incrementAndGet());
      try {
        // The 50 ms pause widens the window in which overlapping runs would be caught.
        Thread.sleep(50);
        // The executor fills these attributes for each run; the failure test relies on "payload"
        // and "taskId" being present.
        Map<String, String> attributes = UserContext.current().getAttributes();
        if ("fail".equals(attributes.get("payload"))) {
          throw new IllegalStateException("cannot post " + attributes.get("taskId"));
        }
        // Recording the context username shows that the run took on the task's creator.
        seen.add(UserContext.current().getUsername() + ":" + attributes.get("payload"));
        return "done";
      } finally {
        // Decrementing in finally keeps the count right even when the run throws.
        running.decrementAndGet();
      }
    }
  }

  /**
   * Clears the thread's user and roles so those set by the approval test do not carry into other
   * tests.
   */
  @AfterEach
  void tearDown() {
    UserContext.clear();
  }

  /**
   * Every task gets the first TaskType and creator "asha", so type and payload alone decide
   * whether two tasks count as duplicates.
   */
  static ScheduleTask task(String handler, String payload) {
    ScheduleTask task = new ScheduleTask();
    task.setTaskType(TaskType.values()[0]);
    task.setHandlerClass(handler);
    task.setPayload(payload);
    task.setCreatedBy("asha");
    return task;
  }

  /**
   * Spring's registerSingleton accepts a name only once per context, so each test uses handler
   * names of its own.
   */
  RecordingHandler handler(String name) {
    RecordingHandler handler = new RecordingHandler();
    context.getBeanFactory().registerSingleton(name, handler);
    return handler;
  }

  /**
   * The executor updates the stored copy, not the object held by the test, so status checks must
   * read the task back by its id.
   */
  ScheduleTask reload(ScheduleTask task) {
    return taskRepository.findByTaskId(task.getTaskId()).get(0);
  }

  /**
   * Four create calls yield three tasks: the orphan, "invoice-1" and "fail"; the second
   * "invoice-1" is refused.
   */
  @Test
  void tasksAreCreatedOnceRunWithTheirCreatorAndEndCompleteOrFailed() {
    // Removes tasks left by other tests so the statuses and counts below concern only these tasks.
    taskRepository.deleteAll();
    RecordingHandler handler = handler("postingHandler");
    // A task whose handler is no bean fails alone; the tasks after it still run.
    ScheduleTask orphan = tasks.create(task("noSuchHandler", "invoice-0"));
    ScheduleTask ok = tasks.create(task("postingHandler", "invoice-1"));
    assertNotNull(ok);
    // A second task with the same type and payload is refused with null while the first is still
    // runnable.
    assertNull(tasks.create(task("postingHandler", "invoice-1")));
    assertTrue(tasks.existRunnableScheduleTaskForPayload(TaskType.values()[0], "invoice-1"));
    ScheduleTask failing = tasks.create(task("postingHandler", "fail"));

    // One round picks up all three scheduled tasks.
    executor.executeScheduleTasks();

    // Only "invoice-1" is recorded: the orphan never reached a handler, and the "fail" run threw
    // before adding to the list.
    assertEquals(Collections.singletonList("asha:invoice-1"), handler.seen);
    assertEquals(TaskStatus.FAILED, reload(orphan).getTaskStatus());
    assertEquals(TaskStatus.COMPLETE, reload(ok).getTaskStatus());
    assertEquals(TaskStatus.FAILED, reload(failing).getTaskStatus());
    assertTrue(reload(failing).getErrorMessage().contains("cannot post " + failing.getTaskId()));
    // A single run leaves the execution count at 1.
    assertEquals(1, reload(failing).getExecutionCount());
    // After completing, "invoice-1" no longer counts as runnable.
    assertFalse(tasks.existRunnableScheduleTaskForPayload(TaskType.values()[0], "invoice-1"));
    // A failed task with retries left blocks a new one for the same payload.
    assertNull(tasks.create(task("postingHandler", "fail")));
  }

  /**
   * Only "retry" is claimed: "delayed" waits an hour, "exhausted" has used its 3 of 3 runs, and
   * "isolated" is left to the isolation path.
   */
  @Test
  void failedTasksRetryWithinTheirLimitAfterTheirDelay() {
    taskRepository.deleteAll();
    ScheduleTask delayed = task("h", "delayed");
    delayed.setTaskStatus(TaskStatus.FAILED);
    // A delay of 3,600,000 ms, one hour, keeps this failed task from being due yet.
    delayed.setExecutionDelayMillis(3_600_000L);
    ScheduleTask exhausted = task("h", "exhausted");
    exhausted.setTaskStatus(TaskStatus.FAILED);
    exhausted.setExecutionCount(3);
    exhausted.setRetryExecutionLimit(3);
    ScheduleTask retry = task("h", "retry");
    retry.setTaskStatus(TaskStatus.FAILED);
    // Backdating creation by 10 ms makes this failed task due in this round.
    retry.setCreatedTimestamp(System.currentTimeMillis() - 10);
    ScheduleTask isolated = task("h", "isolated");
    isolated.setRunInIsolation(true);
    taskRepository.saveAll(Arrays.asList(delayed, exhausted, retry, isolated));

    // Claiming marks the task RUNNING and adds one run, so "retry" goes from 0 to 1.
    List<ScheduleTask> claimed = tasks.getAndUpdateRunnableScheduleTasks();
    assertEquals(Collections.singletonList("retry"), Arrays.asList(claimed.get(0).getPayload()));
    assertEquals(1, claimed.size());
    assertEquals(TaskStatus.RUNNING, reload(retry).getTaskStatus());
    assertEquals(1, reload(retry).getExecutionCount());
    assertEquals(Collections.singletonList(isolated.getTaskId()),
        Arrays.asList(tasks.getRunInIsolationTasks().get(0).getTaskId()));

    // Tasks left running by an earlier process are runnable again.
    tasks.cleanupRunningTasks();
    // Cleanup returns leftover tasks to SCHEDULED; both the claimed task and the isolated one end
    // up that way.
    assertEquals(TaskStatus.SCHEDULED, reload(retry).getTaskStatus());
    assertEquals(TaskStatus.SCHEDULED, reload(isolated).getTaskStatus());
  }

  @Test
  void isolatedTasksRunOnePerHandlerPerRound() {
    taskRepository.deleteAll();
    RecordingHandler first = handler("isolatedFirst");
    RecordingHandler second = handler("isolatedSecond");
    // Five isolated tasks: three for isolatedFirst, one for isolatedSecond and one whose handler
    // has no bean.
    for (String name : Arrays.asList("isolatedFirst", "isolatedFirst", "isolatedFirst", "isolatedSecond", "noSuchHandler")) {
      // The nanoTime suffix gives every payload its own value, so no create is refused as a
      // duplicate.
      ScheduleTask task = task(name, name + "-" + System.nanoTime());
      task.setRunInIsolation(true);
      tasks.create(task);
    }
    // A normal round skips isolated tasks, so isolatedFirst has seen nothing yet.
    executor.executeScheduleTasks();
    assertEquals(0, first.seen.size());

    // A single call finishes all three isolatedFirst tasks, yet maxRunning stays 1, so they ran
    // one after another.
    executor.executeScheduleTasksInIsolation();
    assertEquals(3, first.seen.size());
    assertEquals(1, second.seen.size());
    assertEquals(1, first.maxRunning);
    // 3 plus 1 handled tasks complete; the task without a handler is the one failure.
    assertEquals(4, taskRepository.findByTaskStatusIn(Collections.singletonList(TaskStatus.COMPLETE)).size());
    assertEquals(1, taskRepository.findByTaskStatusIn(Collections.singletonList(TaskStatus.FAILED)).size());
  }

  @Test
  void milestonesFailuresCompletionAndResets() {
    taskRepository.deleteAll();
    ScheduleTask task = tasks.create(task("h", "reset-me"));
    // Milestone and failure text are stored on the task and read back after each call.
    tasks.markMilestone(task.getTaskId(), "POSTED");
    assertEquals("POSTED", reload(task).getServiceMilestone());
    tasks.markAsFailed(task.getTaskId(), "ledger closed");
    assertEquals("ledger closed", reload(task).getErrorMessage());

    String type = TaskType.values()[0].name();
    // Resetting by type name and payload sets the count to the given value, here 2.
    tasks.resetTaskExecutionCount(new ScheduleTaskDto(type, "reset-me", 2));
    assertEquals(2, reload(task).getExecutionCount());
    // Count 5 is refused, and so are an unknown type name and an unknown payload.
    assertThrows(FinanceException.class, () -> tasks.resetTaskExecutionCount(new ScheduleTaskDto(type, "reset-me", 5)));
    assertThrows(FinanceException.class, () -> tasks.resetTaskExecutionCount(new ScheduleTaskDto("NO_SUCH", "reset-me", 1)));
    assertThrows(FinanceException.class, () -> tasks.resetTaskExecutionCount(new ScheduleTaskDto(type, "missing", 1)));
    tasks.markTaskCompleted(task.getTaskId());
    assertEquals(TaskStatus.COMPLETE, reload(task).getTaskStatus());
    // Once the task is COMPLETE, a reset is refused.
    assertThrows(FinanceException.class, () -> tasks.resetTaskExecutionCount(new ScheduleTaskDto(type, "reset-me", 1)));
  }

  @Test
  void approvalsAreCheckedAndRecordedInTheLedger() throws Exception {
    // A JdbcTemplate over the same data source clears the tables directly.
    JdbcTemplate jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
    // state_approver goes first because its rows point at states.
    for (String table : Arrays.asList("state_approver", "state", "entity_action_ledger")) {
      jdbc.update("delete from dortavik." + table);
    }
    StateRepository states = context.getBean(StateRepository.class);
    State draft = states.save(state("DRAFT"));
    State submitted = states.save(state("SUBMITTED"));
    State approved = states.save(state("APPROVED"));
    // The only rule: DRAFT to SUBMITTED needs role FINANCE_MAKER.
    StateApprover maker = new StateApprover();
    maker.setFromState(draft);
    maker.setToState(submitted);
    maker.setApproverRoleCode("FINANCE_MAKER");
    context.getBean(StateApproverRepository.class).save(maker);
    EntityApprovalService approvals = context.getBean(EntityApprovalService.class);

    UserContext.current().setUsername("asha");
    UserContext.current().setAccessRoleSet(new HashSet<>(Collections.singletonList("FINANCE_MAKER")));
    assertEquals(StateTransitionResponseCode.SUCCESS, approvals.getEntityApproval(action("INV-1", "DRAFT", "SUBMITTED")));
    // Saved states with no approver rule between them, an unsaved target "PAID" and a null source
    // all give INVALID_STATE.
    assertEquals(StateTransitionResponseCode.INVALID_STATE, approvals.getEntityApproval(action("INV-1", "SUBMITTED", "APPROVED")));
    assertEquals(StateTransitionResponseCode.INVALID_STATE, approvals.getEntityApproval(action("INV-1", "DRAFT", "PAID")));
    assertEquals(StateTransitionResponseCode.INVALID_STATE, approvals.getEntityApproval(action("INV-1", null, "SUBMITTED")));
    UserContext.current().setAccessRoleSet(new HashSet<>(Collections.singletonList("VIEWER")));
    // The roles no longer include FINANCE_MAKER, so the same allowed move is refused.
    assertEquals(StateTransitionResponseCode.NOT_AUTHORISED, approvals.getEntityApproval(action("INV-2", "DRAFT", "SUBMITTED")));

    // The pauses give later ledger rows later creation times, which fixes the order checked below.
    Thread.sleep(5);
    EntityAction byRavi = action("INV-1", "SUBMITTED", "APPROVED");
    // The user set on the action, "ravi", is the one recorded instead of the context user "asha".
    byRavi.setCurrentUser("ravi");
    approvals.recordTransition(byRavi);
    Thread.sleep(5);
    approvals.recordTransitions(Arrays.asList(action("INV-2", "DRAFT", "SUBMITTED"), action("INV-1", "APPROVED", "SUBMITTED")));

    // INV-1 has three rows: the successful check on the DRAFT to SUBMITTED move, ravi's move and
    // the batch move; the refused checks left none.
    List<EntityActionLedgerDTO> inv1 = approvals.getEntityLedger("INV-1", "INVOICE");
    assertEquals(3, inv1.size());
    Map<String, List<EntityActionLedgerDTO>> byCode = approvals.getEntityLedgers(Arrays.asList("INV-1", "INV-2"), "INVOICE");
    // Rows come oldest first: asha, ravi, asha.
    assertEquals(Arrays.asList("asha", "ravi", "asha"), Arrays.asList(byCode.get("INV-1").get(0).getCreatedBy(),
        byCode.get("INV-1").get(1).getCreatedBy(), byCode.get("INV-1").get(2).getCreatedBy()));
    assertEquals(1, byCode.get("INV-2").size());
    // Two INV-1 rows end in SUBMITTED; the newer one, from APPROVED, comes first.
    List<EntityActionLedgerDTO> intoSubmitted =
        approvals.getEntityLedgersWithToState(Collections.singletonList("INV-1"), "INVOICE", "SUBMITTED");
    assertEquals("APPROVED", intoSubmitted.get(0).getFromStateCode());
    assertEquals("DRAFT", intoSubmitted.get(1).getFromStateCode());

    assertEquals(Collections.singletonList("FINANCE_MAKER"), approvals.getApprovalRoles("SUBMITTED", EntityType.INVOICE));
    FinanceException unknown = assertThrows(FinanceException.class,
        () -> approvals.getApprovalRoles("PAID", EntityType.INVOICE));
    // An unknown target state fails with application error code 400.
    assertEquals(400, unknown.getAppErrorCode());
    assertEquals(approved.getCode(), states.findByCodeAndTypeAndIsActiveIsTrue("APPROVED", EntityType.INVOICE).getCode());
  }

  /**
   * Every test state is an invoice state whose name repeats its code.
   */
  static State state(String code) {
    State state = new State();
    state.setCode(code);
    state.setName(code);
    state.setType(EntityType.INVOICE);
    return state;
  }

  /**
   * No current user is set on these actions, so the recorded user is the context's username.
   */
  static EntityAction action(String code, String from, String to) {
    return EntityAction.builder().entityCode(code).entityType(EntityType.INVOICE).fromStateCode(from)
        .toStateCode(to).build();
  }
}
