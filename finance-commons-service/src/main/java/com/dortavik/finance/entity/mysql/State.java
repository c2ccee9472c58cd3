package com.dortavik.finance.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.entity.mysql.base.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A state an entity of a type can be in; its approvers are the rules for moving into it, loaded
 * with the state so they can be read outside a transaction.
 */
@Getter
@Setter
@Entity
@Table(name = "state")
public class State extends BaseEntity {

  @Column(name = "code", nullable = false)
  private String code;

  @Column(name = "name")
  private String name;

  @Column(name = "description")
  private String description;

  /**
   * Stored as the constant's name, so renaming an EntityType constant leaves existing rows
   * unreadable.
   */
  @Column(name = "type", nullable = false)
  @Enumerated(EnumType.STRING)
  private EntityType type;

  /**
   * Only approvers whose transition ends in this state, from any from-state.
   */
  @OneToMany(mappedBy = "toState", fetch = FetchType.EAGER)
  private List<StateApprover> stateApprovers;
}
