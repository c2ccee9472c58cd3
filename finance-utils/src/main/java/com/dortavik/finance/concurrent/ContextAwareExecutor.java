/*
 * Thread pool that wraps each task so the submitter's user context reaches the worker. submit
 * wraps a Callable in ContextAwareCallable, and since ThreadPoolExecutor's submit hands its
 * FutureTask to execute, that task is then wrapped again in ContextAwareRunnable.
 */
package com.dortavik.finance.concurrent;

import com.dortavik.finance.config.ThreadPoolConfig;
import com.dortavik.finance.context.UserContext;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContextAwareExecutor extends ThreadPoolExecutor {

  private String poolName;

  public ContextAwareExecutor(ThreadPoolConfig config, String poolName) {
    // The queue is bounded by config.getQueueSize(), and extra threads start only once it is full:
    // with defaults, 15 threads run, 200 tasks wait, then up to 30 threads.
    super(config.getCorePoolSize(), config.getMaxPoolSize(), config.getKeepAliveTimeInSec(),
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(config.getQueueSize()), Executors.defaultThreadFactory());
    this.poolName = poolName;
  }

  @Override
  public void execute(Runnable command) {
    super.execute(new ContextAwareRunnable(poolName, command, UserContext.current()));
  }

  @Override
  protected void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);
    // Runs on the worker thread after every task, so a reused thread's context is reset between
    // tasks.
    UserContext.clear();
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    return super.submit(new ContextAwareCallable<>(task));
  }

  public String getPoolName() {
    return poolName;
  }

  public void setPoolName(String poolName) {
    this.poolName = poolName;
  }
}
