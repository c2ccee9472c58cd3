/*
 * Gives only the inherited CRUD operations for trip payment rows keyed by BigInteger id; no
 * finders are declared.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.TripPaymentDetail;

import java.math.BigInteger;

import org.springframework.data.repository.CrudRepository;

public interface TripPaymentDetailMySqlRepository extends CrudRepository<TripPaymentDetail,BigInteger>{

}
