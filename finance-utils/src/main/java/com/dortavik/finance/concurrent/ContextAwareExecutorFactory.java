/*
 * Spring component that keeps one ContextAwareExecutor per pool name in a ConcurrentHashMap, built
 * lazily on first request and shut down when the bean is destroyed. Both getExecutor variants read
 * the map without locking and take a ReentrantLock only to create a missing pool, so two threads
 * asking for the same new name share one pool.
 */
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

@Component("contextAwareExecutorFactory")
public class ContextAwareExecutorFactory {


    private static final Logger log = LoggerFactory.getLogger(ContextAwareExecutorFactory.class);

    private Map<String, ContextAwareExecutor> executors = new ConcurrentHashMap<>();

    private static final String threadPoolConfigProperty = "THREAD_POOL_CONFIG";

    private Lock lock = new ReentrantLock();


    /**
     * The config matters only when the name is new; for an existing pool it is ignored. A null
     * config falls back to the defaults.
     */
    public ContextAwareExecutor getExecutor(String name, ThreadPoolConfig threadPoolConfig) {

        ContextAwareExecutor executor = executors.get(name);

        if (executor == null) {
            try {
                lock.lock();
                // Rechecks under the lock because another thread may have created the pool between
                // the first read and acquiring the lock.
                executor = executors.get(name);
                if (executor == null) {
                    if (threadPoolConfig == null) {
                        threadPoolConfig = new ThreadPoolConfig();
                    }
                    executor = new ContextAwareExecutor(threadPoolConfig, name);
                    executors.put(name, executor);
                }
            } catch (Exception e) {
                log.error("Error parsing thread pool config. Error - {}", e);
                throw new FinanceException("Unable to parse thread pool config");
            } finally {
                lock.unlock();
            }
        }

        return executor;
    }

    public ContextAwareExecutor getExecutor(String name) {

        ContextAwareExecutor executor = executors.get(name);

        if (executor == null) {
            try {
                lock.lock();
                executor = executors.get(name);
                if (executor == null) {
                    executor = new ContextAwareExecutor(new ThreadPoolConfig(), name);
                    executors.put(name, executor);
                }
            } catch (Exception e) {
                log.error("Error parsing thread pool config. Error - {}", e);
                throw new FinanceException("Unable to parse thread pool config");
            } finally {
                lock.unlock();
            }
        }

        return executor;
    }

    @PreDestroy
    public void resetExecutors() {
        for (ContextAwareExecutor executor : executors.values()) {
            executor.shutdown();
        }
        executors.clear();
    }

    public Map<String, ContextAwareExecutor> getExecutors() {
        return executors;
    }

    public Lock getLock() {
        return lock;
    }

    public void setExecutors(Map<String, ContextAwareExecutor> executors) {
        this.executors = executors;
    }

    public void setLock(Lock lock) {
        this.lock = lock;
    }
}
