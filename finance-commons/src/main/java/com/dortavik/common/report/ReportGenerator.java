package com.dortavik.common.report;

/**
 * A generator of reports whose rows are objects of type T.
 */
public interface ReportGenerator<T> {
}
