/*
 * Spring Data CRUD access to touch point rows by Integer id.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.ClientRouteTouchPointDetail;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface ClientRouteTouchPointDetailMySqlRepository
    extends CrudRepository<ClientRouteTouchPointDetail, Integer> {

  /**
   * Derived query returning the rows whose clientRouteId matches any of the given ids, in one
   * call.
   */
  List<ClientRouteTouchPointDetail> findByClientRouteIdIn(List<Integer> clientRouteIds);
}
