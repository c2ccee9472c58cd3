/*
 * A read-only page of results: position, size, overall count and the items.
 */
package com.dortavik.finance.response;

import java.util.List;

public interface Page<T> {

  int getPageNumber();

  int getPageSize();

  long getTotalElements();

  List<T> getContent();

}
