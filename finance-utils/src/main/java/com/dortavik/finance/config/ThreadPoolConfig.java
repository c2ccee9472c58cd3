/*
 * Holds the four sizing values that ContextAwareExecutor passes to ThreadPoolExecutor; the
 * no-argument constructor uses 15 core threads, 30 maximum, 120 seconds keep-alive and a 200-slot
 * queue.
 */
package com.dortavik.finance.config;

public class ThreadPoolConfig {


    private static final int DEFAULT_CORE_POOL_SIZE = 15;
    private static final int DEFAULT_MAX_POOL_SIZE = 30;
    /**
     * In seconds, because ContextAwareExecutor passes it with TimeUnit.SECONDS, so by default idle
     * threads above the core count end after two minutes.
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 120;
    private static final int DEFAULT_QUEUE_SIZE = 200;
    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveTimeInSec;
    private int queueSize;


    public ThreadPoolConfig() {
        this.corePoolSize = DEFAULT_CORE_POOL_SIZE;
        this.maxPoolSize = DEFAULT_MAX_POOL_SIZE;
        this.keepAliveTimeInSec = DEFAULT_KEEP_ALIVE_TIME;
        this.queueSize = DEFAULT_QUEUE_SIZE;
    }

    /**
     * Values are not checked here; ThreadPoolExecutor and LinkedBlockingQueue reject them when the
     * pool is built, e.g. core 10 with max 5, or queue size 0, both throw
     * IllegalArgumentException.
     */
    public ThreadPoolConfig(int corePoolSize, int maxPoolSize, long keepAliveTimeInSec,
                            int queueSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTimeInSec = keepAliveTimeInSec;
        this.queueSize = queueSize;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public long getKeepAliveTimeInSec() {
        return keepAliveTimeInSec;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    public void setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public void setKeepAliveTimeInSec(long keepAliveTimeInSec) {
        this.keepAliveTimeInSec = keepAliveTimeInSec;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    @Override
    public String toString() {
        return "ThreadPoolConfig(corePoolSize=" + this.getCorePoolSize() + ", maxPoolSize=" + this
                .getMaxPoolSize() + ", keepAliveTimeInSec=" + this.getKeepAliveTimeInSec() +
                ", queueSize=" + this.getQueueSize() + ")";
    }
}
