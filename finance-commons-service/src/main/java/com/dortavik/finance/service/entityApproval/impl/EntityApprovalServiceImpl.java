/*
 * Implements an approval ledger for entity workflow states on top of three repositories. A
 * transition is checked in several steps: the active from and to states are looked up for the
 * entity type, the approvers configured for that pair are found, and their role codes are compared
 * with the roles of the user in UserContext. An allowed transition is saved as a ledger row
 * stamped with a username and the current time. The read methods load ledger rows by entity code
 * and type and convert them to DTOs, returned as a flat list, grouped by code, or filtered by
 * target state.
 */
package com.dortavik.finance.service.entityApproval.impl;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.entity.mysql.EntityActionLedger;
import com.dortavik.finance.entity.mysql.State;
import com.dortavik.finance.entity.mysql.StateApprover;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.pojo.EntityAction;
import com.dortavik.finance.repository.mysql.EntityActionLedgerRepository;
import com.dortavik.finance.repository.mysql.StateApproverRepository;
import com.dortavik.finance.repository.mysql.StateRepository;
import com.dortavik.finance.service.entityApproval.EntityApprovalService;
import com.dortavik.finance.utils.CollectionUtils;
import com.dortavik.finance.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EntityApprovalServiceImpl implements EntityApprovalService {

  private static final Logger log = LoggerFactory.getLogger(EntityApprovalServiceImpl.class);

  @Autowired
  private EntityActionLedgerRepository entityActionLedgerRepository;

  @Autowired
  private StateRepository stateRepository;

  @Autowired
  private StateApproverRepository stateApproverRepository;

  @Override
  public List<String> getApprovalRoles(String toState, EntityType entityType) {
    // Only active states match, and an unknown or inactive code is reported as a bad request
    // rather than as an empty list.
    State state = stateRepository.findByCodeAndTypeAndIsActiveIsTrue(toState, entityType);
    if(state == null) {
      throw new FinanceException(ResponseStatus.BAD_REQUEST.getErrorCode(),
              "State requested is not found in system. Contact support!");
    }
    else {
      // Role codes follow the order of the state's approver list and are not deduplicated, so two
      // approver rows with the same role yield that role twice.
      return state.getStateApprovers().stream().map(StateApprover::getApproverRoleCode)
              .collect(Collectors.toList());
    }
  }

  @Override
  @Transactional
  public StateTransitionResponseCode getEntityApproval(EntityAction entityAction) {

    // A missing action or missing state code returns INVALID_STATE before any repository is
    // queried or any ledger row is written.
    if(entityAction == null || entityAction.getFromStateCode() == null
        || entityAction.getToStateCode() == null) {

      log.info("Entity Action Dto or states are empty.");
      return StateTransitionResponseCode.INVALID_STATE;
    }

    // Both states are resolved within the action's entity type, so the same code under another
    // type does not match.
    State fromState = stateRepository.findByCodeAndTypeAndIsActiveIsTrue(entityAction.getFromStateCode(),
        entityAction.getEntityType());
    State toState = stateRepository.findByCodeAndTypeAndIsActiveIsTrue(entityAction.getToStateCode(),
        entityAction.getEntityType());

    if (fromState == null || toState == null) {

      log.info("State not exist");
      return StateTransitionResponseCode.INVALID_STATE;
    }
    // Approvers are found by the pair of state ids. An empty result means the transition itself is
    // not configured, which is reported as INVALID_STATE rather than NOT_AUTHORISED.
    List<StateApprover> approvers = stateApproverRepository.
        findByFromStateIdAndToStateId(fromState.getId(), toState.getId());
    if (CollectionUtils.isEmpty(approvers)) {
      // no approver configured for this transition
      return StateTransitionResponseCode.INVALID_STATE;
    }

    // Collecting into a set avoids checking the same role twice when several approver rows share
    // it.
    Set<String> approverRoleCodes = approvers.stream().map(StateApprover::getApproverRoleCode)
            .collect(Collectors.toSet());

    // One matching role is enough. For approver roles {A, B} and user roles {B, C}, B matches, so
    // the ledger row is written and SUCCESS is returned. With user roles {C}, nothing matches and
    // nothing is recorded.
    for(String approverRoleCode : approverRoleCodes) {
      if(UserContext.current().getAccessRoleSet().contains(approverRoleCode)) {
        //record
        recordTransition(entityAction);
        return StateTransitionResponseCode.SUCCESS;
      }
    }

    return StateTransitionResponseCode.NOT_AUTHORISED;
  }

  @Override
  @Transactional
  public void recordTransitions(List<EntityAction> entityActions) {
    // Every row is stamped with the username from UserContext, and unlike recordTransition, any
    // currentUser on the actions is ignored. A null list throws a NullPointerException at size().
    log.info("Recording transitions of {} entities", entityActions.size());
    List<EntityActionLedger> entityActionLedgers = entityActions.stream()
        .map(ea -> this.convertToEntityActionLedger(ea, UserContext.current().getUsername()))
        .collect(Collectors.toList());
    // All rows are saved in a single saveAll call within this method's transaction.
    entityActionLedgerRepository.saveAll(entityActionLedgers);
  }

  @Override
  @Transactional
  public void recordTransition(EntityAction entityAction) {
    log.info("Recording transition of {}. From {} to {}", entityAction.getEntityCode(),
        entityAction.getFromStateCode(), entityAction.getToStateCode());

    // The context user is the default author, and a non-empty currentUser on the action replaces
    // it.
    String username = UserContext.current().getUsername();
    if(!StringUtils.isEmpty(entityAction.getCurrentUser()))
      username = entityAction.getCurrentUser();
    EntityActionLedger entityActionLedger = convertToEntityActionLedger(entityAction, username);
    entityActionLedgerRepository.save(entityActionLedger);
  }

  private EntityActionLedger convertToEntityActionLedger(EntityAction entityAction, String username) {
    // The name fields receive the same values as the code fields, and entityType is stored as the
    // enum constant name, so a null type throws here. notificationSent is copied here, but
    // convertToEntityLedgerDto does not read it back.
    EntityActionLedger entityActionLedger = EntityActionLedger.builder()
            .fromStateCode(entityAction.getFromStateCode())
            .fromStateName(entityAction.getFromStateCode())
            .toStateCode(entityAction.getToStateCode())
            .toStateName(entityAction.getToStateCode())
            .entityType(entityAction.getEntityType().name())
            .entityCode(entityAction.getEntityCode())
            .remarks(entityAction.getRemarks())
            .notificationSent(entityAction.getNotificationSent())
            .build();

    // Audit fields come from the chosen username and the current time, not from the action.
    entityActionLedger.setCreatedBy(username);
    entityActionLedger.setCreatedTimestamp(DateTime.now());
    return entityActionLedger;
  }

  private Boolean isValidNextState(List<StateApprover> stateApproverList, State nextState) {
    return (stateApproverList != null && nextState != null && stateApproverList.stream()
    .anyMatch(t -> t.getToState().getId().equals(nextState.getId())));
  }

  private Boolean isAuthorised(List<StateApprover> stateApproverList, State nextState,
      Set<String> approverRoleCodeSet) {
    return (stateApproverList != null && nextState != null && approverRoleCodeSet != null
        && stateApproverList.stream()
            .anyMatch(t -> approverRoleCodeSet.contains(t.getApproverRoleCode())));
  }

  @Override
  public List<EntityActionLedgerDTO> getEntityLedger(String entityCode, String entityType){
    // No ordering is requested here, unlike the bulk lookups, so rows come in whatever order the
    // repository returns them.
    List<EntityActionLedger> entityActionLedgerList = entityActionLedgerRepository.findByEntityCodeAndEntityType(entityCode, entityType);
    return convertToEntityLedgerDto(entityActionLedgerList);
  }

  @Override
  public Map<String, List<EntityActionLedgerDTO>> getEntityLedgers(List<String> entityCodes,
                                                                   String entityType) {
    // Rows arrive oldest first, and this order is kept inside each code's list.
    List<EntityActionLedger> entityActionLedgerList = entityActionLedgerRepository
            .findByEntityCodeInAndEntityTypeOrderByCreatedTimestampAsc(entityCodes, entityType);

    // An empty result gives an empty map, and a requested code with no ledger rows never appears
    // as a key.
    if(CollectionUtils.isEmpty(entityActionLedgerList))
     return new HashMap<>(0);

    List<EntityActionLedgerDTO> actionDTOs = convertToEntityLedgerDto(entityActionLedgerList);
    final Map<String, List<EntityActionLedgerDTO>> codeToActions = new HashMap<>();
    // Each code's list is appended in iteration order, so rows X at t1, Y at t2 and X at t3 group
    // to {X: [t1, t3], Y: [t2]}.
    actionDTOs.forEach(ea -> {
        codeToActions.computeIfAbsent(ea.getEntityCode(), k -> new ArrayList<>()).add(ea);
    });

    return codeToActions;
  }

  private List<EntityActionLedgerDTO> convertToEntityLedgerDto(List<EntityActionLedger> entityActionLedgerList) {
    List<EntityActionLedgerDTO> dtos = new ArrayList<>();
    for(EntityActionLedger entityActionLedger : entityActionLedgerList){
      // The Joda creation time becomes epoch milliseconds, so a row without a createdTimestamp
      // throws a NullPointerException here.
      EntityActionLedgerDTO entityActionLedgerDTO = EntityActionLedgerDTO.builder()
              .entityCode(entityActionLedger.getEntityCode())
              .entityType(entityActionLedger.getEntityType())
              .fromStateCode(entityActionLedger.getFromStateCode())
              .fromStateName(entityActionLedger.getFromStateName())
              .toStateCode(entityActionLedger.getToStateCode())
              .toStateName(entityActionLedger.getToStateName())
              .remarks(entityActionLedger.getRemarks())
              .createdBy(entityActionLedger.getCreatedBy())
              .createdTimestamp(entityActionLedger.getCreatedTimestamp().getMillis())
              .build();
      dtos.add(entityActionLedgerDTO);
    }
    return dtos;
  }

  @Override
  public List<EntityActionLedgerDTO> getEntityLedgersWithToState(List<String> entityCodes, String entityType,
                                                                 String toStateCode){
    // Rows come newest first, and a null repository result becomes an empty list instead of a
    // NullPointerException.
    List<EntityActionLedger> ledgers = entityActionLedgerRepository.
            findByEntityCodeInAndEntityTypeAndToStateCodeOrderByCreatedTimestampDesc
            (entityCodes, entityType, toStateCode);
    if (ledgers != null) return convertToEntityLedgerDto(ledgers);
    return Collections.emptyList();
  }
}
