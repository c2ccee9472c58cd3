package com.dortavik.finance.concurrent;

import com.dortavik.finance.config.ThreadPoolConfig;
import com.dortavik.finance.exceptions.FinanceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Creates one executor per pool name on first request and shuts all of them down when the Spring
 * context closes.
 */
@Component( "contextAwareExecutorFactory" )
public class ContextAwareExecutorFactory
{
    private static final Logger log = LoggerFactory.getLogger( ContextAwareExecutorFactory.class );
    private Map<String, ContextAwareExecutor> executors = new ConcurrentHashMap<String,
            ContextAwareExecutor>();
    private static final String threadPoolConfigProperty = "THREAD_POOL_CONFIG";
    private Lock lock = new ReentrantLock();

    public ContextAwareExecutor getExecutor( final String name)
    {
        // Lock-free fast path; the map is concurrent, so a hit needs no locking.
        ContextAwareExecutor executor = executors.get( name );

        if ( executor == null )
        {
            try
            {
                lock.lock();
                // Checked again under the lock so two threads asking for the same new name cannot
                // both create a pool.
                executor = executors.get( name );
                if ( executor == null )
                {
                    // Every pool gets the default ThreadPoolConfig; the name only keeps pools
                    // apart and labels their threads.
                    executor =
                            new ContextAwareExecutor( new ThreadPoolConfig(), name );
                    executors.put( name, executor );
                }
            }
            catch ( final Exception e )
            {
                log.error( "Error parsing thread pool config. Error - {}", e );
                throw new FinanceException( "Unable to parse thread pool config" );
            }
            finally
            {
                lock.unlock();
            }

        }
        return executor;
    }

    /**
     * shutdown lets queued tasks finish but does not wait for them; clearing the map means a later
     * getExecutor builds new pools.
     */
    @PreDestroy
    public void resetExecutors()
    {
        for(ContextAwareExecutor executor:executors.values())
        {
            executor.shutdown();
        }
        executors.clear();
    }

    public Map<String, ContextAwareExecutor> getExecutors()
    {
        return executors;
    }

    public Lock getLock()
    {
        return lock;
    }

    public void setExecutors( final Map<String, ContextAwareExecutor> executors )
    {
        this.executors = executors;
    }

    public void setLock( final Lock lock )
    {
        this.lock = lock;
    }

}
