/*
 * Stores invoice breakup rows keyed by BigInteger id and lists every breakup row of one invoice,
 * empty when the invoice has none.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.TripInvoiceBreakupDetail;

import java.math.BigInteger;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface TripInvoiceBreakupDetailMySqlRepository
    extends CrudRepository<TripInvoiceBreakupDetail, BigInteger> {

  List<TripInvoiceBreakupDetail> findByInvoiceId(BigInteger invoiceId);
}
