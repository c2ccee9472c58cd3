/*
 * Gives Spring Data CRUD access to billing history snapshot rows, keyed by their generated
 * BigInteger id, with no custom queries.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.model.ClientRouteBillingDetailHistory;

import java.math.BigInteger;

import org.springframework.data.repository.CrudRepository;

public interface ClientRouteBillingDetailHistoryMySqlRepository extends CrudRepository<ClientRouteBillingDetailHistory, BigInteger> {
}
