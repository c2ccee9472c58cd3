package com.dortavik.finance.concurrent;

import com.dortavik.finance.config.ThreadPoolConfig;
import com.dortavik.finance.context.UserContext;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that wraps every task so the submitting thread's user context follows it onto the
 * worker thread.
 */
public class ContextAwareExecutor extends ThreadPoolExecutor
{
    private String poolName;


    public ContextAwareExecutor( final ThreadPoolConfig configProps, String poolName )
    {
        // The queue is bounded by queueSize; threads above the core size start only once the queue
        // is full, and further tasks are then rejected.
        super( configProps.getCorePoolSize(), configProps.getMaxPoolSize(),
                configProps.getKeepAliveTimeInSec(), TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>( configProps.getQueueSize() ),
                Executors.defaultThreadFactory() );
        this.poolName = poolName;

    }

    @Override
    public void execute( final Runnable command )
    {
        // The context is read here on the calling thread; reading it inside the worker would give
        // the worker's context instead.
        super.execute( new ContextAwareRunnable( poolName, command, UserContext.current()) );
    }


    @Override
    public <T> Future<T> submit( final Callable<T> task )
    {
        return super.submit(  new ContextAwareCallable( task ) );
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName( final String poolName )
    {
        this.poolName = poolName;
    }

}
