/*
 * Fetches trip billing rows matching a set of optional filters by building a JPA Criteria query
 * over TripBillingDetail, joining every condition with AND, and returning the result list. A null
 * or empty filter argument adds no condition. The isActive match and a rolling five-day creation
 * cutoff are added on every call, so they always narrow the result.
 */
package com.dortavik.finance.common.repository.custom;

import com.dortavik.finance.common.enums.TripBillingStatus;
import com.dortavik.finance.common.enums.TripMilestoneEnum;
import com.dortavik.finance.common.model.TripBillingDetail;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class TripsReportCustomMySqlRepository {

  private static final Logger log = LoggerFactory.getLogger(TripsReportCustomMySqlRepository.class);

  @Autowired
  private EntityManager entityManager;

  /**
   * Each list argument becomes an IN condition on its column. The milestone decides which
   * timestamp column the startTime/endTime window is applied to.
   */
  public List<TripBillingDetail> getTripBillingDetailFromCriteria(Integer clientId,
      List<Integer> routeIdList, List<Integer> startLocationList,
      List<Integer> endLocationList, DateTime startTime, DateTime endTime,
      TripMilestoneEnum tripMilestone, Boolean isActive,
      List<TripBillingStatus> billingStatusList) {
    log.info("Inside get tripsReport from criteria !!");
    // Cutoff is computed at call time as five days before now. A call at noon returns only rows
    // created at or after noon five days earlier, whatever the other filters say.
    DateTime currentDateTime = new DateTime().minusDays(5);
    CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    // The query is untyped, which is why the result list below needs a cast to
    // List<TripBillingDetail>.
    CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();
    Root<TripBillingDetail> tripBillingDetailRoot = criteriaQuery.from(TripBillingDetail.class);
    List<Predicate> predicates = new ArrayList<>();

    //Add predicates to the criteria query:
    if (clientId != null) {
      predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("clientId"), clientId));
    }
    // CollectionUtils.isEmpty is true for both null and empty lists, so an empty list means "no
    // restriction" rather than "match nothing".
    if (!CollectionUtils.isEmpty(routeIdList)) {
      Expression<Integer> exp = tripBillingDetailRoot.get("clientRouteId");
      predicates.add(exp.in(routeIdList));
    }
    if (!CollectionUtils.isEmpty(startLocationList)) {
      Expression<Integer> exp = tripBillingDetailRoot.get("startPoint");
      predicates.add(exp.in(startLocationList));
    }
    if (!CollectionUtils.isEmpty(endLocationList)) {
      Expression<Integer> exp = tripBillingDetailRoot.get("endPoint");
      predicates.add(exp.in(endLocationList));
    }
    if (!CollectionUtils.isEmpty(billingStatusList)) {
      Expression<TripBillingStatus> exp = tripBillingDetailRoot.get("tripBillingStatus");
      predicates.add(exp.in(billingStatusList));
    }

    // A non-null milestone other than START filters on the trip's endTime column; null or START
    // filters on startTime. Either bound may be missing: both give an inclusive BETWEEN, one gives
    // an open-ended comparison, and neither adds nothing.
    if (tripMilestone != null && !tripMilestone.equals(TripMilestoneEnum.START)) {
      if (startTime != null && endTime != null) {
        predicates.add(
            criteriaBuilder.between(tripBillingDetailRoot.get("endTime"), startTime, endTime));
      } else if (startTime != null && endTime == null) {
        predicates.add(
            criteriaBuilder.greaterThanOrEqualTo(tripBillingDetailRoot.get("endTime"), startTime));
      } else if (startTime == null && endTime != null) {
        predicates.add(
            criteriaBuilder.lessThanOrEqualTo(tripBillingDetailRoot.get("endTime"), endTime));
      }
    } else {
      if (startTime != null && endTime != null) {
        predicates.add(
            criteriaBuilder.between(tripBillingDetailRoot.get("startTime"), startTime, endTime));
      } else if (startTime != null && endTime == null) {
        predicates.add(
            criteriaBuilder.greaterThanOrEqualTo(tripBillingDetailRoot.get("startTime"), startTime));
      } else if (startTime == null && endTime != null) {
        predicates.add(
            criteriaBuilder.lessThanOrEqualTo(tripBillingDetailRoot.get("startTime"), endTime));
      }
    }

    // Added without a null check, unlike the other filters.
    predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("isActive"), isActive));

    // Applied unconditionally, so even with every filter null, only recent rows come back.
    predicates.add(criteriaBuilder.greaterThanOrEqualTo(tripBillingDetailRoot.get("createdDate"),
        currentDateTime));

    //Set the predicates as criteria query 'where' clause.
    criteriaQuery.select(tripBillingDetailRoot)
        .where(predicates.toArray(new Predicate[predicates.size()]));
    // perform query
    List<TripBillingDetail> tripBillingDetailList = (List<TripBillingDetail>) entityManager
        .createQuery(criteriaQuery).getResultList();
    // Logs only the row count, not the filters that produced it.
    log.info("Trip Billing list size {} ", tripBillingDetailList.size());

    return tripBillingDetailList;
  }
}
