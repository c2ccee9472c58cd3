/*
 * Builds and runs a JPA Criteria query over MissingTripsDetail rows from a set of optional filters
 * and returns every matching entity. Each non-null argument adds one predicate to a shared list.
 * The list is ANDed in the where clause just before the query runs, so a call with every argument
 * null applies no restriction. Distance and time bounds are inclusive.
 */
package com.dortavik.finance.common.repository.custom;

import com.dortavik.finance.common.enums.MissingTripsStatus;
import com.dortavik.finance.common.model.MissingTripsDetail;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MissingTripsDetailCustomMySqlRepository {

  private static final Logger log =
      LoggerFactory.getLogger(MissingTripsDetailCustomMySqlRepository.class);

  @Autowired private EntityManager entityManager;

  /**
   * Filters combine with AND, and a null argument leaves that column unrestricted. dateRange picks
   * which timestamp startTime and endTime apply to. "START" uses currentTripStartTime and "END"
   * uses previousTripEndTime. Any other value, or null, adds no time filter even when times are
   * given.
   */
  public List<MissingTripsDetail> getMissingTripsDetailFromCriteria(
      String vehicleNumber,
      String client,
      String startHub,
      String endHub,
      String dateRange,
      DateTime startTime,
      DateTime endTime,
      Double kmgt,
      Double kmlt,
      MissingTripsStatus status) {
    final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    // Raw CriteriaQuery: the select on the root further down is what makes each result row a
    // MissingTripsDetail entity.
    final CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();

    final Root<MissingTripsDetail> missingTripsDetailRoot =
        criteriaQuery.from(MissingTripsDetail.class);
    final List<Predicate> predicates = new ArrayList<>();

    if (null != vehicleNumber) {
      predicates.add(
          criteriaBuilder.equal(missingTripsDetailRoot.get("vehicleNumber"), vehicleNumber));
    }

    if (null != client) {
      predicates.add(
          criteriaBuilder.equal(missingTripsDetailRoot.get("currentClientCode"), client));
    }

    if (null != startHub) {
      predicates.add(
          criteriaBuilder.equal(missingTripsDetailRoot.get("currentTripStartHub"), startHub));
    }

    if (null != endHub) {
      predicates.add(
          criteriaBuilder.equal(missingTripsDetailRoot.get("previousTripEndHub"), endHub));
    }

    // Distance filter on distanceBetweenHubs. Both bounds give an inclusive BETWEEN, and a single
    // bound gives >= kmgt or <= kmlt. For example, kmgt 50 with kmlt null keeps rows at 50 or
    // more.
    if (null != kmgt && null != kmlt) {
      predicates.add(
          criteriaBuilder.between(
              missingTripsDetailRoot.get("distanceBetweenHubs"), kmgt, kmlt));
    } else if (null != kmgt && null == kmlt) {
      predicates.add(
          criteriaBuilder.greaterThanOrEqualTo(
              missingTripsDetailRoot.get("distanceBetweenHubs"), kmgt));
    } else if (null == kmgt && null != kmlt) {
      predicates.add(
          criteriaBuilder.lessThanOrEqualTo(
              missingTripsDetailRoot.get("distanceBetweenHubs"), kmlt));
    }

    if (null != dateRange) {
      // Exact, case-sensitive comparison, so "start" in lower case matches neither branch and adds
      // no time predicate.
      if (dateRange.equals("START")) {
        if (null != startTime && null != endTime) {
          predicates.add(
              criteriaBuilder.between(
                  missingTripsDetailRoot.get("currentTripStartTime"), startTime, endTime));
        } else if (null != startTime && null == endTime) {
          predicates.add(
              criteriaBuilder.greaterThanOrEqualTo(
                  missingTripsDetailRoot.get("currentTripStartTime"), startTime));
        } else if (null == startTime && null != endTime) {
          predicates.add(
              criteriaBuilder.lessThanOrEqualTo(
                  missingTripsDetailRoot.get("currentTripStartTime"), endTime));
        }
      } else if (dateRange.equals("END")) {
        if (null != startTime && null != endTime) {
          predicates.add(
              criteriaBuilder.between(
                  missingTripsDetailRoot.get("previousTripEndTime"), startTime, endTime));
        } else if (null != startTime && null == endTime) {
          predicates.add(
              criteriaBuilder.greaterThanOrEqualTo(
                  missingTripsDetailRoot.get("previousTripEndTime"), startTime));
        } else if (null == startTime && null != endTime) {
          predicates.add(
              criteriaBuilder.lessThanOrEqualTo(
                  missingTripsDetailRoot.get("previousTripEndTime"), endTime));
        }
      }
    }

    if (null != status) {
      predicates.add(
          criteriaBuilder.equal(missingTripsDetailRoot.get("missingTripsStatus"), status));
    }

    // An empty predicate array removes all restrictions rather than failing, so a call with no
    // filters returns every row.
    criteriaQuery.select(missingTripsDetailRoot).where(predicates.toArray(new Predicate[] {}));

    final List<MissingTripsDetail> missingTripsDetailsList =
        entityManager.createQuery(criteriaQuery).getResultList();
    log.info("Missing Trip List size {} ", missingTripsDetailsList.size());
    return missingTripsDetailsList;
  }
}
