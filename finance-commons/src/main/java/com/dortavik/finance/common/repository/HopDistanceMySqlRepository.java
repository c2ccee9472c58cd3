/*
 * Spring Data CRUD access to HopDistance rows, plus derived single-row lookups by start and end
 * hub pair or by route.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.HopDistance;

import org.springframework.data.repository.CrudRepository;

public interface HopDistanceMySqlRepository extends CrudRepository<HopDistance, Integer> {

  /**
   * Returns null when no row matches and throws when several do.
   */
  HopDistance findByStartHubIdAndEndHubId(Integer startHubId, Integer endHubId);

  HopDistance findByHopRoute(String hopRoute);
}
