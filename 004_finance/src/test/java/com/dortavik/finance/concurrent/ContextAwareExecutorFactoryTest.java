package com.dortavik.finance.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dortavik.finance.config.ThreadPoolConfig;
import com.dortavik.finance.context.UserContext;

import java.util.Collections;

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
  void runsTaskWithSubmittersContextAndClearsItAfterwards() throws Exception {
    ContextAwareExecutor executor = factory.getExecutor("billing", new ThreadPoolConfig(1, 1, 10, 5));
    assertSame(executor, factory.getExecutor("billing"));
    UserContext.current().setUserId(7L);
    UserContext.current().setUsername("alice");
    UserContext.current().setAccessRoleSet(Collections.singleton("FINANCE_ADMIN"));

    String seen = executor.submit(() -> UserContext.current().getUsername() + ":"
        + UserContext.current().getUserId() + ":" + UserContext.current().getAccessRoleSet()
        + ":" + Thread.currentThread().getName().startsWith("-alice:")).get();
    assertEquals("alice:7:[FINANCE_ADMIN]:true", seen);

    // The same single worker thread takes the next task, submitted with no user.
    UserContext.clear();
    assertNull(executor.submit(() -> UserContext.current().getUsername()).get());
    assertEquals(Collections.emptySet(), executor.submit(() -> UserContext.current().getAccessRoleSet()).get());
  }
}
