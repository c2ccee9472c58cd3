/*
 * Contract for checking whether the current user may move an entity from one workflow state to
 * another. It also covers recording such moves in a ledger and reading them back, either per
 * entity, in bulk grouped by entity code, or filtered by target state.
 */
package com.dortavik.finance.service.entityApproval;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.pojo.EntityAction;

import java.util.List;
import java.util.Map;

public interface EntityApprovalService {

  StateTransitionResponseCode getEntityApproval(EntityAction entityAction);

  void recordTransitions(List<EntityAction> entityActions);

  void recordTransition(EntityAction entityAction);

  List<EntityActionLedgerDTO> getEntityLedger(String entityCode, String entityType);

  /**
   * The returned map is keyed by entity code.
   */
  Map<String, List<EntityActionLedgerDTO>> getEntityLedgers(List<String> entityCodes, String entityType);

  List<String> getApprovalRoles(String toState, EntityType entityType);

  List<EntityActionLedgerDTO> getEntityLedgersWithToState(List<String> entityCodes,
                                                          String entityType, String toStateCode);
}
