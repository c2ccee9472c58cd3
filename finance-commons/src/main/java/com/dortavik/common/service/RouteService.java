/*
 * Spring service that returns a route's stops in sequence order by delegating to the route plan
 * repository that Spring injects.
 */
package com.dortavik.common.service;

import com.dortavik.common.model.RoutePlan;
import com.dortavik.common.repository.mysql.RoutePlanMySQLRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RouteService {

  /**
   * Field injection means the repository is only set when Spring creates this bean; an instance
   * made with new has a null repository.
   */
  @Autowired
  private RoutePlanMySQLRepository routePlanMySQLRepository;

  /**
   * The stops of a route in the order they are visited.
   */
  public List<RoutePlan> getRouteSequence(Integer routeId) {
    // Ordering comes entirely from the derived query's OrderBySequenceAsc, so this method adds no
    // sorting of its own.
    return routePlanMySQLRepository.findByRouteIdOrderBySequenceAsc(routeId);
  }
}
