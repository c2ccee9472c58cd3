/*
 * Spring Data CRUD access to hub rows keyed by an Integer id, with no added queries.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.Hub;

import org.springframework.data.repository.CrudRepository;

public interface HubMySQLRepository extends CrudRepository<Hub, Integer> {
}
