/*
 * Maps one row of the entity_action_ledger table. Each row holds an entity's code and type, a
 * from-state and a to-state name and code, remarks, a notification flag, a creation time and a
 * creator. Lombok generates the getters, setters, builder, toString and both constructors. The
 * class declares no lifecycle callbacks, so whoever builds it must supply every value, including
 * the required ones.
 */
package com.dortavik.finance.entity.mysql;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

@Getter
@Setter
@Builder
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "entity_action_ledger")
public class EntityActionLedger {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(nullable = false, name = "entity_code")
  private String entityCode;

  @Column(nullable = false, name = "entity_type")
  private String entityType;

  @Column(name = "from_state_name")
  private String fromStateName;

  @Column(name = "from_state_code")
  private String fromStateCode;

  @Column(name = "to_state_name")
  private String toStateName;

  @Column(name = "to_state_code")
  private String toStateCode;

  @Column(name = "remarks")
  private String remarks;

  @Column(name = "notification_sent")
  private Boolean notificationSent;

  /**
   * Must be set before saving: the column is not null, and nothing in this class fills it.
   */
  @Column(nullable = false, name = "created_timestamp")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime createdTimestamp;

  @Column(name = "created_by")
  private String createdBy;

}
