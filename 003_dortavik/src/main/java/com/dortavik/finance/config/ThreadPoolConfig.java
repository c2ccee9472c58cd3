package com.dortavik.finance.config;

/**
 * Pool sizing for ContextAwareExecutor; the values go straight into the ThreadPoolExecutor
 * constructor.
 */
public class ThreadPoolConfig
{
    private static final int  DEFAULT_CORE_POOL_SIZE  = 10;
    private static final int  DEFAULT_MAX_POOL_SIZE   = 50;
    private static final long DEFAULT_KEEP_ALIVE_TIME = 120L;
    private static final int  DEFAULT_QUEUE_SIZE      = 200;
    private int               corePoolSize;
    private int               maxPoolSize;
    private long              keepAliveTimeInSec;
    private int               queueSize;

    /**
     * With the defaults a pool keeps 10 threads, queues up to 200 tasks, grows to 50 threads only
     * when the queue is full, and drops idle extra threads after 120 seconds.
     */
    public ThreadPoolConfig()
    {
        this.corePoolSize = DEFAULT_CORE_POOL_SIZE;
        this.maxPoolSize = DEFAULT_MAX_POOL_SIZE;
        this.keepAliveTimeInSec = DEFAULT_KEEP_ALIVE_TIME;
        this.queueSize = DEFAULT_QUEUE_SIZE;
    }

    /**
     * No checks are made here; ThreadPoolExecutor rejects core below 0, max below 1 or below core,
     * and a negative keep-alive. LinkedBlockingQueue rejects a queue size below 1.
     */
    public ThreadPoolConfig( final int corePoolSize, final int maxPoolSize, final long keepAliveTimeInSec,
            final int queueSize )
    {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTimeInSec = keepAliveTimeInSec;
        this.queueSize = queueSize;
    }

    public int getCorePoolSize()
    {
        return corePoolSize;
    }

    public int getMaxPoolSize()
    {
        return maxPoolSize;
    }

    public long getKeepAliveTimeInSec()
    {
        return keepAliveTimeInSec;
    }

    public int getQueueSize()
    {
        return queueSize;
    }

    public void setCorePoolSize( final int corePoolSize )
    {
        this.corePoolSize = corePoolSize;
    }

    public void setMaxPoolSize( final int maxPoolSize )
    {
        this.maxPoolSize = maxPoolSize;
    }

    public void setKeepAliveTimeInSec( final long keepAliveTimeInSec )
    {
        this.keepAliveTimeInSec = keepAliveTimeInSec;
    }

    public void setQueueSize( final int queueSize )
    {
        this.queueSize = queueSize;
    }

    @Override
    public String toString()
    {
        return "ThreadPoolConfig(corePoolSize=" + this.getCorePoolSize() + ", maxPoolSize="
                + this.getMaxPoolSize() + ", keepAliveTimeInSec=" + this.getKeepAliveTimeInSec()
                + ", queueSize=" + this.getQueueSize() + ")";
    }
}
