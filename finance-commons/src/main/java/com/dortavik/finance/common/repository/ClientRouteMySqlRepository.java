/*
 * Provides Spring Data access to ClientRoute rows keyed by Integer, with finders derived from
 * method names that filter by client, active flag and route ids.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.ClientRoute;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface ClientRouteMySqlRepository extends CrudRepository<ClientRoute, Integer> {

    List<ClientRoute> findByClientId(Integer clientId);

    List<ClientRoute> findByClientIdAndIsActive(Integer clientId, Boolean isActive);

    /**
     * Returns one client's routes whose route id is in the given list and whose active flag equals
     * isActive.
     */
    List<ClientRoute> findByClientIdAndRouteIdInAndIsActive(Integer clientId,List<Integer> routeId, Boolean isActive);
}
