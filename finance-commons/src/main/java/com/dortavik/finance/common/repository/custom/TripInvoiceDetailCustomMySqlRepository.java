/*
 * Looks up TripInvoiceDetail entities with a JPA Criteria query built from optional filters on
 * billing status, client and invoice creation date. Each filter that is present adds one
 * predicate, and an isActive equality is always appended. The predicates are ANDed before the
 * query runs through the injected EntityManager.
 */
package com.dortavik.finance.common.repository.custom;

import com.amazonaws.util.CollectionUtils;
import com.dortavik.finance.common.enums.InvoiceBillingStatus;
import com.dortavik.finance.common.model.TripInvoiceDetail;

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

@Repository
public class TripInvoiceDetailCustomMySqlRepository {

  private static final Logger log =
      LoggerFactory.getLogger(TripInvoiceDetailCustomMySqlRepository.class);

  @Autowired private EntityManager entityManager;

  /**
   * Status and client filters use IN and are skipped when the list is null or empty, as the AWS
   * SDK CollectionUtils.isNullOrEmpty checks both. The creation-date window is inclusive: both
   * times give BETWEEN, one gives >= startTime or <= endTime, and none leaves the date open. For
   * example, startTime alone returns invoices created at or after it.
   */
  public List<TripInvoiceDetail> getInvoiceDetailFromCriteria(
      List<Integer> clientIdList,
      DateTime startTime,
      DateTime endTime,
      List<InvoiceBillingStatus> billingStatusList,
      Boolean isActive) {
    log.info("Inside get trip invoice detail from criteria !!");
    final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
    final CriteriaQuery criteriaQuery = criteriaBuilder.createQuery();

    final Root<TripInvoiceDetail> invoiceDetailRoot = criteriaQuery.from(TripInvoiceDetail.class);
    final List<Predicate> predicates = new ArrayList<>();

    if (!CollectionUtils.isNullOrEmpty(billingStatusList)) {
      final Expression<InvoiceBillingStatus> exp =
          invoiceDetailRoot.get("invoiceBillingStatus");
      predicates.add(exp.in(billingStatusList));
    }
    if (!CollectionUtils.isNullOrEmpty(clientIdList)) {
      final Expression<Integer> exp =
          invoiceDetailRoot.get("clientId");
      predicates.add(exp.in(clientIdList));
    }
    if (startTime != null && endTime != null) {
      predicates.add(
          criteriaBuilder.between(invoiceDetailRoot.get("invoiceCreationDate"), startTime, endTime));
    } else if (startTime != null && endTime == null) {
      predicates.add(
          criteriaBuilder.greaterThanOrEqualTo(invoiceDetailRoot.get("invoiceCreationDate"), startTime));
    } else if (startTime == null && endTime != null) {
      predicates.add(
          criteriaBuilder.lessThanOrEqualTo(invoiceDetailRoot.get("invoiceCreationDate"), endTime));
    }
    // Always added, so results are limited to rows whose isActive equals the argument even when no
    // other filter is set.
    predicates.add(criteriaBuilder.equal(invoiceDetailRoot.get("isActive"), isActive));
    criteriaQuery.select(invoiceDetailRoot).where(predicates.toArray(new Predicate[] {}));
    final List<TripInvoiceDetail> tripInvoiceDetailList =
        entityManager.createQuery(criteriaQuery).getResultList();
    log.info("Invoice list size {} ", tripInvoiceDetailList.size());
    return tripInvoiceDetailList;
  }
}
