/*
 * Stores UpdateBillingTripDetail rows keyed by BigInteger id and finds them by trip billing id,
 * either for a list of ids or for one.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.UpdateBillingTripDetail;

import java.math.BigInteger;
import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface UpdatedTripBillingDetailMySqlRepository
    extends CrudRepository<UpdateBillingTripDetail, BigInteger> {

  List<UpdateBillingTripDetail> findByTripBillingIdIn(List<BigInteger> tripBillingIds);

  /**
   * Returns null when no row matches; more than one matching row makes Spring Data throw.
   */
  UpdateBillingTripDetail findByTripBillingId(BigInteger tripBillingId);
}
