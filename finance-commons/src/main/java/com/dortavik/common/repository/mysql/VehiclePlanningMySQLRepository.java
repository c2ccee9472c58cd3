/*
 * Spring Data repository of vehicle plannings, adding a lookup by client code within a
 * planned-time window.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.VehiclePlanning;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.repository.CrudRepository;

public interface VehiclePlanningMySQLRepository extends CrudRepository<VehiclePlanning, Integer> {

  /**
   * Between in a derived query becomes SQL BETWEEN, so plannings exactly at from or at to are
   * included.
   */
  List<VehiclePlanning> findByClientCodeAndPlannedTimeBetween(String clientCode, DateTime from,
      DateTime to);
}
