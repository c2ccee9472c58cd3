/*
 * Runs count queries over the pod_tracking table and a criteria lookup of PODTracking entities
 * through the injected EntityManager. The two count methods use native SQL. Their rows become DTOs
 * through the named result-set mappings passed as the second argument, so the column aliases count
 * and podStatus must match those mappings.
 */
package com.dortavik.finance.common.repository.custom;

import com.dortavik.finance.common.dto.PODCountDto;
import com.dortavik.finance.common.dto.PODStatusCountDto;
import com.dortavik.finance.common.enums.PODStatus;
import com.dortavik.finance.common.model.PODTracking;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class PODTrackingCustomMySqlRepository {

  private static final Logger log =
      LoggerFactory.getLogger(PODTrackingCustomMySqlRepository.class);

  @Autowired private EntityManager entityManager;

  /**
   * Returns one PODStatusCountDto per distinct status value, holding the number of rows with that
   * status. An empty table gives an empty list.
   */
  @SuppressWarnings("unchecked")
  public List<PODStatusCountDto> getPODStatusCount() {
    final Query query =
        entityManager.createNativeQuery(
            "SELECT COUNT(*) AS `count`, `status` AS `podStatus` FROM `dortavik`.`pod_tracking` GROUP BY `status`",
            "PODStatusCount");
    List<PODStatusCountDto> podStatusCountList = query.getResultList();
    log.info("Result set @@@@ {} ", podStatusCountList.toString());
    return podStatusCountList;
  }

  /**
   * Counts rows whose status column equals the text of PODStatus.PENDING, bound as a named
   * parameter. COUNT without GROUP BY always yields one row, so the list has one element even when
   * nothing matches, with count zero.
   */
  @SuppressWarnings("unchecked")
  public List<PODCountDto> getPODCount() {
    String status = PODStatus.PENDING.toString();
    final Query query =
        entityManager.createNativeQuery(
            "SELECT COUNT(*) AS `count` FROM `dortavik`.`pod_tracking` WHERE status = :status",
            "PODCount");
    query.setParameter("status", status);
    List<PODCountDto> podCountList = query.getResultList();
    log.info("Result set @@@@ {} ", podCountList.toString());
    return podCountList;
  }

  public void getPodDetails() {

    CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    CriteriaQuery<PODTracking> criteria = criteriaBuilder.createQuery(PODTracking.class);
    Root<PODTracking> personRoot = criteria.from(PODTracking.class);

    criteria.select(personRoot);

    criteria.where(criteriaBuilder.equal(personRoot.get("vehicleNumber"), "HR55W7263"));
    List<PODTracking> people = entityManager.createQuery(criteria).getResultList();
    log.info("Pod tracking list size is {} ", people.size());
  }
}
