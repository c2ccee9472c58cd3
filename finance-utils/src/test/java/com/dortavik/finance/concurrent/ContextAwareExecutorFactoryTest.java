/*
 * Tests that ContextAwareExecutor runs each task with a copy of the submitter's UserContext, taken
 * at submit time, and that a worker thread keeps no context from one task to the next. Executors
 * come from a ContextAwareExecutorFactory that keeps them by name. After each test the factory's
 * executors are reset and the calling thread's context is cleared, so neither carries into the
 * next test.
 */
package com.dortavik.finance.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dortavik.finance.config.ThreadPoolConfig;
import com.dortavik.finance.context.UserContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ContextAwareExecutorFactoryTest {

  private final ContextAwareExecutorFactory factory = new ContextAwareExecutorFactory();

  @AfterEach
  void tearDown() {
    factory.resetExecutors();
    UserContext.clear();
  }

  @Test
  void runsTaskWithACopyOfTheSubmittersContextTakenAtSubmit() throws Exception {
    ContextAwareExecutor executor = factory.getExecutor("billing", new ThreadPoolConfig(1, 1, 10, 5));
    // A lookup by name alone must return the same instance that the first call, made with a
    // config, created.
    assertSame(executor, factory.getExecutor("billing"));
    UserContext.current().setUserId(7L);
    UserContext.current().setUsername("alice");
    UserContext.current().setAccessRoleSet(Collections.singleton("FINANCE_ADMIN"));

    // The name check runs inside the task and expects the worker's name to start with "-", the
    // submitter's username and a colon.
    String seen = executor.submit(() -> UserContext.current().getUsername() + ":"
        + UserContext.current().getUserId() + ":" + UserContext.current().getAccessRoleSet()
        + ":" + Thread.currentThread().getName().startsWith("-alice:")).get();
    assertEquals("alice:7:[FINANCE_ADMIN]:true", seen);

    // The task's copy is taken at submit: later changes on either side stay on that side.
    UserContext.current().getAttributes().put("k", "v");
    // The latch holds the task back until the caller has changed its own map, so the task reads
    // "k" after that change and must still see "v".
    CountDownLatch changed = new CountDownLatch(1);
    Future<String> copy = executor.submit(() -> {
      changed.await();
      UserContext.current().getAttributes().put("task", "x");
      return UserContext.current().getAttributes().get("k");
    });
    UserContext.current().getAttributes().put("k", "changed-after-submit");
    changed.countDown();
    assertEquals("v", copy.get());
    // The caller must not see the "task" entry, so the copy runs both ways.
    assertNull(UserContext.current().getAttributes().get("task"));
  }

  @Test
  void workerThreadHoldsNoContextBetweenTasks() throws Exception {
    // beforeExecute runs on the worker before a task's wrapper sets its context, so it sees what
    // the previous task left there.
    List<String> leftOnWorker = Collections.synchronizedList(new ArrayList<>());
    ContextAwareExecutor executor = new ContextAwareExecutor(new ThreadPoolConfig(1, 1, 10, 5), "billing") {
      @Override
      protected void beforeExecute(Thread worker, Runnable task) {
        leftOnWorker.add(UserContext.current().getUsername());
      }
    };
    UserContext.current().setUsername("alice");
    executor.submit(() -> "first").get();
    executor.submit(() -> "second").get();
    executor.shutdown();
    // Two nulls mean the worker had an empty context before each task, the second included, so
    // nothing the first task was given stayed on the worker.
    assertEquals(Arrays.asList(null, null), leftOnWorker);
  }
}
