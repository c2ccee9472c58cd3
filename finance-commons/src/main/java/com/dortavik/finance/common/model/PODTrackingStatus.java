/*
 * Maps a pod_tracking_status row that pairs a PODStatus with a pod tracking id and a planning id,
 * and adds a created_by column to the inherited base-class fields.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.PODStatus;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "pod_tracking_status")
@Getter
@Setter
@ToString
public class PODTrackingStatus extends AbstractCreateUpdateEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private BigInteger id;

  /**
   * This links to PODTracking by raw id only, so the code that writes rows keeps the link, not
   * JPA.
   */
  @Column(name = "pod_tracking_id")
  private BigInteger podTrackingId;

  @Column(name = "pod_status")
  @Enumerated(EnumType.STRING)
  private PODStatus podStatus;

  @Column(name = "pod_planning_id")
  private BigInteger podPlanningId;

  @Column(name = "created_by")
  private Integer createdBy;
}
