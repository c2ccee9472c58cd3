/*
 * Maps one row of dortavik_finance.detention_detail as a JPA entity whose id the database assigns.
 * Lombok supplies accessors, both constructors, a builder and toString, and the copy method is
 * built on that builder. The automatic and manual cwh in and out times are stored through the
 * JodaDateTimeAsMillis Hibernate user type.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateDeleteEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * Lombok's toString here lists only the fields declared in this class, not those of the base
 * entity.
 */
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity
@Table(name = "`dortavik_finance`.`detention_detail`")
@ToString
public class DetentionDetail extends AbstractCreateUpdateDeleteEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;

  @Column(name = "planning_id")
  private BigInteger planningId;

  @Column(name = "trip_billing_id")
  private BigInteger tripBillingId;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "cwh_id")
  private Integer cwhId;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "auto_cwh_in_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime autoCwhInTime;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "auto_cwh_out_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime autoCwhOutTime;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "manual_cwh_in_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime manualCwhInTime;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "manual_cwh_out_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime manualCwhOutTime;

  /**
   * This is a primitive double, so a builder that never sets it gives 0.0 rather than null.
   */
  @Column(name = "manual_delay")
  private double manualDelay;

  // Returns a field-by-field copy of the given detail
  public DetentionDetail getDetentionDetail(DetentionDetail detentionDetail) {

    // Only this class's fields are set, so inherited base-entity fields stay at their defaults in
    // the copy. The id is copied, so the result names the same row. The DateTime references are
    // shared, which Joda's immutability makes harmless. A null argument throws a
    // NullPointerException, and the receiver's own state is never read.
    return DetentionDetail.builder()
        .id(detentionDetail.getId())
        .tripBillingId(detentionDetail.getTripBillingId())
        .cwhId(detentionDetail.getCwhId())
        .planningId(detentionDetail.getPlanningId())
        .clientId(detentionDetail.getClientId())
        .autoCwhInTime(detentionDetail.getAutoCwhInTime())
        .autoCwhOutTime(detentionDetail.getAutoCwhOutTime())
        .manualCwhInTime(detentionDetail.getManualCwhInTime())
        .manualCwhOutTime(detentionDetail.getManualCwhOutTime())
        .manualDelay(detentionDetail.getManualDelay())
        .build();
  }
}
