/*
 * Spring Data repository of hub-to-hub distance rows, adding one derived query that selects rows
 * by their active flag.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.HubDistance;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface HubDistanceMySQLRepository extends CrudRepository<HubDistance, Integer> {

  /**
   * Derived query matching rows whose isActive equals the argument, so passing true returns only
   * the distances currently in force.
   */
  List<HubDistance> findByIsActive(Boolean isActive);
}
