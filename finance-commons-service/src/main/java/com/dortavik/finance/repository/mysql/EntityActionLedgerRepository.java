/*
 * JPA repository over ledger rows that record an entity, by entity code and type, moving from one
 * state code to another with a creation timestamp. The queries read the history of one or many
 * entities, optionally narrowed to a target state or to one exact transition.
 */
package com.dortavik.finance.repository.mysql;

import com.dortavik.finance.entity.mysql.EntityActionLedger;

import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.jpa.repository.JpaRepository;

public interface EntityActionLedgerRepository extends JpaRepository<EntityActionLedger, String> {
  List<EntityActionLedger> findByEntityCodeAndEntityType(String entityCode, String entityType);

  List<EntityActionLedger> findByEntityCodeInAndEntityTypeOrderByCreatedTimestampAsc(List<String> entityCodes,
      String entityType);

  List<EntityActionLedger> findByEntityCodeInAndEntityTypeAndToStateCodeOrderByCreatedTimestampDesc(
      List<String> entityCodes, String entityType, String toStateCode);

  /**
   * GreaterThanEqual makes fromDate inclusive, so a row created exactly at fromDate is returned.
   */
  List<EntityActionLedger> findByEntityTypeAndFromStateCodeAndToStateCodeAndCreatedTimestampGreaterThanEqual(
      String entityType, String fromStateCode, String toStateCode, DateTime fromDate);

  List<EntityActionLedger> findByEntityCodeInAndEntityTypeAndFromStateCodeAndToStateCode(
      Collection<String> entityCodes, String entityType, String fromState, String toState);

}
