/*
 * Wraps a Callable so it runs on a pool thread with the user context that was current where the
 * wrapper was built. The constructor takes a snapshot, and call copies each field of it into the
 * worker thread's current context, renames the thread, then delegates.
 */
package com.dortavik.finance.concurrent;

import com.dortavik.finance.context.UserContext;

import java.util.concurrent.Callable;

public class ContextAwareCallable<T> implements Callable {
  /**
   * Wrapped Callable
   */
  private Callable<T> callable;

  /**
   * Caller's user context
   */
  private UserContext userContext;

  /**
   * The snapshot is taken from the thread that builds the wrapper, which for
   * ContextAwareExecutor.submit is the submitting thread, not the worker that later runs call.
   */
  public ContextAwareCallable(Callable<T> callable) {
    this.callable = callable;
    this.userContext = new UserContext(UserContext.current());
  }

  @Override
  public T call() throws Exception {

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
    // The thread name is a dash, the username, a colon and the thread id, e.g. user1 on thread 42
    // gives -user1:42.
    Thread.currentThread().setName('-' + context.getUsername() + ':' + Thread.currentThread()
        .getId());
    return callable.call();
  }
}
