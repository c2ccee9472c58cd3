/*
 * Wraps a Runnable with a snapshot of a given user context taken at construction. On run it copies
 * that snapshot field by field into the worker thread's current context, names the thread after
 * the pool, user and thread id, then runs the wrapped task.
 */
package com.dortavik.finance.concurrent;

import com.dortavik.finance.context.UserContext;

public class ContextAwareRunnable implements Runnable {

  /**
   * Wrapped Runnable
   */
  private Runnable runnable;

  /**
   * Caller's user context
   */
  private UserContext userContext;

  private String poolName;

  /**
   * The context is passed in rather than read here; ContextAwareExecutor.execute supplies the
   * submitting thread's UserContext.current().
   */
  public ContextAwareRunnable(String poolName, Runnable task, UserContext context) {
    this.runnable = task;
    this.poolName = poolName;
    this.userContext = new UserContext(context);
  }

  @Override
  public void run() {

    UserContext context = UserContext.current();

    context.setUserId(userContext != null ? userContext.getUserId() : null);
    context.setUsername(userContext != null ? userContext.getUsername() : null);
    context.setAttributes(userContext.getAttributes());
    context.setToken(userContext.getToken());
    context.setFirstName(userContext.getFirstName());
    context.setLastName(userContext.getLastName());
    context.setEmail(userContext.getEmail());
    context.setContactNumber(userContext.getContactNumber());
    context.setAccessRoleSet(userContext.getAccessRoleSet());
    context.setBusinessContext(userContext.getBusinessContext());
    context.setAttributes(userContext.getAttributes());
    context.setSsoAuthToken(userContext.getSsoAuthToken());

    // For pool reports, user user1 and thread id 42 the name is reports-user1:42; a null username
    // is appended as the text null.
    Thread.currentThread().setName(new StringBuilder(poolName)
        .append('-')
        .append(context.getUsername())
        .append(':')
        .append(Thread.currentThread().getId())
        .toString());

    runnable.run();
  }

  /**
   * Replaces the snapshot, which affects only runs that start afterwards.
   */
  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }

  public void setRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  public void setPoolName(String poolName) {
    this.poolName = poolName;
  }

  public UserContext getUserContext() {
    return userContext;
  }

  public Runnable getRunnable() {
    return runnable;
  }

  public String getPoolName() {
    return poolName;
  }
}
