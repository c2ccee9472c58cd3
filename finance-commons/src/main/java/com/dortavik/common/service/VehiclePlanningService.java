/*
 * Spring service that returns one client's vehicle plannings in a planned-time window by
 * delegating to the repository's derived query, which applies both the client and the time filters
 * in SQL.
 */
package com.dortavik.common.service;

import com.dortavik.common.model.VehiclePlanning;
import com.dortavik.common.repository.mysql.VehiclePlanningMySQLRepository;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehiclePlanningService {

  /**
   * Set by Spring on bean creation; the service holds no other state.
   */
  @Autowired
  private VehiclePlanningMySQLRepository vehiclePlanningMySQLRepository;

  /**
   * A client's plannings whose planned time lies in the window, both ends included.
   */
  public List<VehiclePlanning> getVehiclePlanningByClientCodeAndTime(String clientCode,
      DateTime from, DateTime to) {
    // Client code and both window ends go straight to the query, so the window is inclusive at
    // each end.
    return vehiclePlanningMySQLRepository.findByClientCodeAndPlannedTimeBetween(clientCode, from, to);
  }
}
