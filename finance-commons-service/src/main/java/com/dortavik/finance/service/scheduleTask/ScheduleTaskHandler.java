package com.dortavik.finance.service.scheduleTask;

import java.util.concurrent.Callable;

/**
 * This interface should be implemented by a spring bean whose bean name is persisted in
 * ScheduleTask.handlerClass. Note if multiple ScheduleTasks are to be scheduled with the same
 * handler, then the handler should be a prototype bean.
 */
public interface ScheduleTaskHandler<T> extends Callable<T> {

}
