/*
 * Stores links between trip payments and invoices, keyed by BigInteger id, and fetches in one
 * query all links whose invoiceId is any of the given ids.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.TripPaymentInvoiceMapping;

import java.math.BigInteger;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TripPaymentInvoiceMappingMySqlRepository
    extends CrudRepository<TripPaymentInvoiceMapping, BigInteger> {
  List<TripPaymentInvoiceMapping> findByInvoiceIdIn(List<BigInteger> invoiceIds);

}
