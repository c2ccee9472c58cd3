package com.dortavik.finance.concurrent;

import com.dortavik.finance.context.UserContext;

/**
 * Runs a task with the user id and username of the context passed in; when that context is null
 * both values are set to null.
 */
public class ContextAwareRunnable implements Runnable
{
    private UserContext userContext;
    private Runnable runnable;
    private String poolName;


    public ContextAwareRunnable( String poolName, final Runnable runnable, UserContext userContext )
    {
        this.runnable = runnable;
        this.poolName = poolName;
        this.userContext = userContext;
    }

    @Override
    public void run()
    {
        // Updates the worker thread's current context in place, so the values stay on the pooled
        // thread after the task ends.
        final UserContext userContext = UserContext.current();
        userContext.setUserId( this.userContext != null ? this.userContext.getUserId() : null );
        userContext.setUsername( this.userContext != null ? this.userContext.getUsername() : null );
        // Thread name is "<poolName>-<username>:<threadId>", for example pool "billing", user
        // "alice", thread 42 gives "billing-alice:42".
        Thread.currentThread().setName(
                new StringBuilder( poolName ).append( '-' ).append( userContext.getUsername() )
                        .append( ':' ).append( Thread.currentThread().getId() ).toString() );
        runnable.run();
    }

    public void setUserContext( final UserContext userContext )
    {
        this.userContext = userContext;
    }

    public void setRunnable( final Runnable runnable )
    {
        this.runnable = runnable;
    }

    public void setPoolName( final String poolName )
    {
        this.poolName = poolName;
    }

    public UserContext getUserContext()
    {
        return userContext;
    }

    public Runnable getRunnable()
    {
        return runnable;
    }

    public String getPoolName()
    {
        return poolName;
    }
}
