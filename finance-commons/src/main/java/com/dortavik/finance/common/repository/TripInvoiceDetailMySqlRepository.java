/*
 * Stores trip invoices keyed by BigInteger id and finds them by billing status, either across all
 * clients or within one client, or by a list of ids.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.enums.InvoiceBillingStatus;
import com.dortavik.finance.common.model.TripInvoiceDetail;

import java.math.BigInteger;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TripInvoiceDetailMySqlRepository extends CrudRepository<TripInvoiceDetail, BigInteger> {

    List<TripInvoiceDetail> findByInvoiceBillingStatus(InvoiceBillingStatus invoiceBillingStatus);

    List<TripInvoiceDetail> findByClientIdAndInvoiceBillingStatus(Integer clientId,
                                                                  InvoiceBillingStatus invoiceBillingStatus);

    /**
     * Ids with no row are simply absent from the result.
     */
    List<TripInvoiceDetail> findByIdIn(List<BigInteger> ids);
}
