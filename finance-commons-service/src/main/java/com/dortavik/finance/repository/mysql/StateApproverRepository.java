/*
 * CRUD repository for approver rows, looked up by the ids of a transition's from and to states.
 */
package com.dortavik.finance.repository.mysql;

import com.dortavik.finance.entity.mysql.StateApprover;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface StateApproverRepository extends CrudRepository<StateApprover, Long> {
  List<StateApprover> findByFromStateIdAndToStateId(Long fromState, Long toState);
}
