package com.dortavik.finance.concurrent;

import com.dortavik.finance.context.UserContext;

import java.util.concurrent.Callable;

/**
 * Wraps a task so it runs under the user identity captured when the wrapper was built, not the
 * identity of whichever pool thread executes it.
 */
public class ContextAwareCallable<T> implements Callable
{
    private UserContext   userContext;
    private Callable<T>           callable;

    public ContextAwareCallable( final Callable<T> callable )
    {
        this.callable = callable;
        // Copies the submitting thread's context here, at construction, because call() later runs
        // on a different thread.
        userContext = new UserContext( UserContext.current() );
    }

    @Override
    public T call() throws Exception
    {
        // Writes into the worker thread's own current context, so values stay on the pooled thread
        // after the task ends.
        final UserContext userContext = UserContext.current();
        userContext.setUserId( this.userContext != null ? this.userContext.getUserId() : null );
        userContext.setUsername( this.userContext != null ? this.userContext.getUsername() : null );
        userContext.setAttributes( this.userContext.getAttributes() );
        // Thread name becomes "-<username>:<threadId>", for example "-alice:42".
        Thread.currentThread().setName( '-' + userContext.getUsername() + ':' +
                Thread.currentThread().getId() );
        return callable.call();
    }

}
