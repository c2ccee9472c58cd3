/*
 * Builds JPA Criteria queries over TripBillingDetail for three lookups: by POD status, by route
 * and location filters, and for reports. Each method collects optional predicates into a list,
 * appends an isActive equality, then ANDs the list in the where clause and runs the query. Time
 * filters follow one pattern: both bounds give an inclusive BETWEEN, a single bound gives >= or
 * <=, and no bound adds nothing. The methods share only the injected EntityManager and keep no
 * state between calls.
 */
package com.dortavik.finance.common.repository.custom;

import com.dortavik.finance.common.enums.PODStatus;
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
public class TripBillingDetailCustomMySqlRepository {

  private static final Logger log =
      LoggerFactory.getLogger(TripBillingDetailCustomMySqlRepository.class);

  @Autowired private EntityManager entityManager;

  /**
   * Matches rows for an optional client, any of the given POD statuses and an optional startTime
   * window, restricted to active rows. The isActive check is fixed to TRUE here, while the other
   * two methods take it as an argument.
   */
  public List<TripBillingDetail> getTripBillingDetailsByPodStatus(
      Integer clientId,
      List<PODStatus> podStatusList,
      DateTime startTime,
      DateTime endTime) {

    log.info("Inside pod status criteria builder !!");
    final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    final CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();

    final Root<TripBillingDetail> tripBillingDetailRoot =
        criteriaQuery.from(TripBillingDetail.class);
    final List<Predicate> predicates = new ArrayList<>();

    if (clientId != null) {
      predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("clientId"), clientId));
    }
    // Spring's CollectionUtils.isEmpty is true for null as well as for an empty list, so either
    // case skips the IN clause instead of building an empty IN.
    if (!CollectionUtils.isEmpty(podStatusList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("podStatus");
      predicates.add(exp.in(podStatusList));
    }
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
    predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("isActive"), Boolean.TRUE));
    criteriaQuery.select(tripBillingDetailRoot).where(predicates.toArray(new Predicate[] {}));
    final List<TripBillingDetail> tripBillingDetailList =
        entityManager.createQuery(criteriaQuery).getResultList();
    log.info("Trip Billing list size {} ", tripBillingDetailList.size());
    return tripBillingDetailList;
  }

  /**
   * Filters by an optional client and by membership in the route, start point and end point id
   * lists, each skipped when null or empty. tripMilestone decides which timestamp the window
   * applies to. Null or START uses startTime, and any other milestone uses endTime. For example, a
   * non-START milestone with only endTime given keeps rows whose endTime is at or before it.
   */
  public List<TripBillingDetail> getTripBillingDetailFromCriteria(
      Integer clientId,
      List<Integer> routeIdList,
      List<Integer> startLocationList,
      List<Integer> endLocationList,
      DateTime startTime,
      DateTime endTime,
      TripMilestoneEnum tripMilestone,
      Boolean isActive,
      List<TripBillingStatus> billingStatusList) {
    log.info("Inside get trip billing detail from criteria !!");
    final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    final CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();

    final Root<TripBillingDetail> tripBillingDetailRoot =
        criteriaQuery.from(TripBillingDetail.class);
    final List<Predicate> predicates = new ArrayList<>();

    if (clientId != null) {
      predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("clientId"), clientId));
    }
    if (!CollectionUtils.isEmpty(routeIdList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("clientRouteId");
      predicates.add(exp.in(routeIdList));
    }
    if (!CollectionUtils.isEmpty(startLocationList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("startPoint");
      predicates.add(exp.in(startLocationList));
    }
    if (!CollectionUtils.isEmpty(endLocationList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("endPoint");
      predicates.add(exp.in(endLocationList));
    }
    // A null milestone falls to the else branch, so the default window is on the trip start time.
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
            criteriaBuilder.greaterThanOrEqualTo(
                tripBillingDetailRoot.get("startTime"), startTime));
      } else if (startTime == null && endTime != null) {
        predicates.add(
            criteriaBuilder.lessThanOrEqualTo(tripBillingDetailRoot.get("startTime"), endTime));
      }
    }
    // isActive is compared exactly as passed in, so TRUE selects active rows and FALSE inactive
    // ones.
    predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("isActive"), isActive));
    criteriaQuery.select(tripBillingDetailRoot).where(predicates.toArray(new Predicate[] {}));
    final List<TripBillingDetail> tripBillingDetailList =
        entityManager.createQuery(criteriaQuery).getResultList();
    log.info("Trip Billing list size {} ", tripBillingDetailList.size());
    return tripBillingDetailList;
  }

  /**
   * Report query over optional client and billing status lists, a trip time window, a
   * creation-date window and the isActive flag. dateRange null or "START" puts the window on
   * startTime, and any other string puts it on endTime. For example, "END" with only startTime set
   * keeps rows whose endTime is at or after that instant.
   */
  public List<TripBillingDetail> getTripBillingDetailListForReport(
      List<Integer> clientIdList,
      List<TripBillingStatus> tripBillingStatusList,
      String dateRange,
      DateTime startTime,
      DateTime endTime,
      DateTime createdStartDate,
      DateTime createdEndDate,
      Boolean isActive) {
    log.info("Inside get trip billing detail for report !!");
    final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    final CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();

    final Root<TripBillingDetail> tripBillingDetailRoot =
        criteriaQuery.from(TripBillingDetail.class);
    final List<Predicate> predicates = new ArrayList<>();

    if (!CollectionUtils.isEmpty(clientIdList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("clientId");
      predicates.add(exp.in(clientIdList));
    }

    if (!CollectionUtils.isEmpty(tripBillingStatusList)) {
      final Expression<Integer> exp = tripBillingDetailRoot.get("tripBillingStatus");
      predicates.add(exp.in(tripBillingStatusList));
    }

    if (dateRange != null && !dateRange.equals("START")) {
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
            criteriaBuilder.greaterThanOrEqualTo(
                tripBillingDetailRoot.get("startTime"), startTime));
      } else if (startTime == null && endTime != null) {
        predicates.add(
            criteriaBuilder.lessThanOrEqualTo(tripBillingDetailRoot.get("startTime"), endTime));
      }
    }

    // The creation-date filter applies only when both bounds are present. A single bound is
    // ignored rather than turned into an open range as the trip window is.
    if (createdStartDate != null && createdEndDate != null) {
      predicates.add(
          criteriaBuilder.between(
              tripBillingDetailRoot.get("createdDate"), createdStartDate, createdEndDate));
    }

    predicates.add(criteriaBuilder.equal(tripBillingDetailRoot.get("isActive"), isActive));
    // All predicates are ANDed, and the isActive one is always present, so the restriction list is
    // never empty here.
    criteriaQuery.select(tripBillingDetailRoot).where(predicates.toArray(new Predicate[] {}));
    final List<TripBillingDetail> tripBillingDetailList =
        entityManager.createQuery(criteriaQuery).getResultList();
    log.info("Trip Billing list size {} ", tripBillingDetailList.size());
    return tripBillingDetailList;
  }
}
