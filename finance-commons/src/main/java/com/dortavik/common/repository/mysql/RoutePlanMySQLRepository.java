/*
 * Spring Data repository over route plan rows, adding a lookup that returns one route's stops in
 * visiting order.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.RoutePlan;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface RoutePlanMySQLRepository extends CrudRepository<RoutePlan, Integer> {

  /**
   * Filters on routeId and sorts by sequence ascending, so stops come back in visiting order
   * whatever order the rows were inserted in.
   */
  List<RoutePlan> findByRouteIdOrderBySequenceAsc(Integer routeId);
}
