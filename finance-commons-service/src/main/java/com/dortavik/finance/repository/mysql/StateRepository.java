/*
 * JPA repository resolving the active State for a code and entity type; a single match is
 * expected.
 */
package com.dortavik.finance.repository.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.entity.mysql.State;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StateRepository extends JpaRepository<State, Long> {
  State findByCodeAndTypeAndIsActiveIsTrue(String code, EntityType stateType);
}
