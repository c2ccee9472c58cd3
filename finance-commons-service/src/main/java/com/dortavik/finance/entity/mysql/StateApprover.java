/*
 * Maps a state_approver row. It links a required from-state and a required to-state with the role
 * code that approves the pair, plus an optional approval_tat value. Identity and common columns
 * come from BaseEntity.
 */
package com.dortavik.finance.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.finance.entity.mysql.base.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "state_approver")
public class StateApprover extends BaseEntity {

  /**
   * Both State links are skipped in JSON output, so a serialized approver does not embed the State
   * objects.
   */
  @ManyToOne
  @JoinColumn(name = "from_state_id", nullable = false)
  @JsonIgnore
  private State fromState;

  @ManyToOne
  @JoinColumn(name = "to_state_id", nullable = false)
  @JsonIgnore
  private State toState;

  /**
   * Required, and mapped to at most 128 characters.
   */
  @Column(name = "approver_role_code", nullable = false, length = 128)
  private String approverRoleCode;

  /**
   * Nullable, so readers must handle a missing value; this class does not fix its unit.
   */
  @Column(name = "approval_tat", nullable = true)
  private Integer approvalTat;


  public State getFromState() {
    return fromState;
  }

  public State getToState() {
    return toState;
  }

  public String getApproverRoleCode() {
    return approverRoleCode;
  }

  public Integer getApprovalTat() {
    return approvalTat;
  }

  public void setFromState(State fromState) {
    this.fromState = fromState;
  }

  public void setToState(State toState) {
    this.toState = toState;
  }

  public void setApproverRoleCode(String approverRoleCode) {
    this.approverRoleCode = approverRoleCode;
  }

  public void setApprovalTat(Integer approvalTat) {
    this.approvalTat = approvalTat;
  }
}
