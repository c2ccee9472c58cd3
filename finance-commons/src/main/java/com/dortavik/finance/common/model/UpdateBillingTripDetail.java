/*
 * Holds a revised set of trip billing charges, such as base rate, surcharges, detention, loading,
 * taxes and pickup or delivery extras, tied to a trip billing row by tripBillingId. Lombok
 * generates the accessors, toString, both constructors and a builder, and the builder relies on
 * the all-args constructor. An edit type records what kind of change the row represents.
 * Concurrent writes are guarded by the version column, and getUpdateBillingTripDetail produces a
 * detached copy that keeps that guard.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.UpdatedTripBillingDetailType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The schema-qualified name is written with backticks, so the provider passes both identifiers
 * quoted exactly as written.
 */
@Entity
@Table(name = "`dortavik_finance`.`updated_billing_trip_detail`")
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UpdateBillingTripDetail extends AbstractCreateUpdateEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private BigInteger id;

  @Column(name = "trip_billing_id")
  private BigInteger tripBillingId;

  @Column(name = "base_rate")
  private BigDecimal baseRate;

  @Column(name = "fuel_surcharge")
  private BigDecimal fuelSurcharge;

  @Column(name = "loading_detention")
  private BigDecimal loadingDetention;

  @Column(name = "unloading_detention")
  private BigDecimal unloadingDetention;

  @Column(name = "loading")
  private BigDecimal loading;

  @Column(name = "unloading")
  private BigDecimal unloading;

  @Column(name = "green_tax")
  private BigDecimal greenTax;

  @Column(name = "late_charge")
  private BigDecimal lateCharge;

  @Column(name = "other_charges")
  private BigDecimal otherCharges;

  @Column(name = "weight")
  private BigDecimal weight;

  /**
   * This is the optimistic-lock counter that JPA manages. An update carrying a stale value fails
   * instead of overwriting a concurrent change. getUpdateBillingTripDetail copies it with the id, so
   * saving the copy updates the row it came from.
   */
  @Version private Long version;

  @Column(name = "multiple_pickup_charges")
  private BigDecimal multiplePickUpCharges;

  @Column(name = "multiple_delivery_charges")
  private BigDecimal multipleDeliveryCharges;

  /**
   * The edit type is stored by enum name, so renaming a constant breaks rows already saved.
   */
  @Column(name = "edit_type")
  @Enumerated(value = EnumType.STRING)
  private UpdatedTripBillingDetailType updatedTripBillingDetailType;

  /**
   * It ignores this instance and builds a new object purely from the argument, so a null argument
   * throws NullPointerException. Each column field, including id and version, is copied by
   * reference, which is harmless because BigDecimal, BigInteger and Long are immutable. The
   * builder sets only the fields declared here, so inherited fields of AbstractCreateUpdateEntity
   * are left at whatever the all-args constructor leaves them. For example, a row with id 7 and
   * version 3 yields a copy with id 7 and version 3. Saving that copy updates row 7, or fails if
   * row 7 has since moved to version 4.
   */
  public UpdateBillingTripDetail getUpdateBillingTripDetail(
      UpdateBillingTripDetail updateBillingTripDetail) {
    return UpdateBillingTripDetail.builder()
            .baseRate(updateBillingTripDetail.getBaseRate())
            .loadingDetention(updateBillingTripDetail.getLoadingDetention())
            .unloadingDetention(updateBillingTripDetail.getUnloadingDetention())
            .fuelSurcharge(updateBillingTripDetail.getFuelSurcharge())
            .greenTax(updateBillingTripDetail.getGreenTax())
            .id(updateBillingTripDetail.getId())
            .version(updateBillingTripDetail.getVersion())
            .lateCharge(updateBillingTripDetail.getLateCharge())
            .loading(updateBillingTripDetail.getLoading())
            .tripBillingId(updateBillingTripDetail.getTripBillingId())
            .unloading(updateBillingTripDetail.getUnloading())
            .otherCharges(updateBillingTripDetail.getOtherCharges())
            .weight(updateBillingTripDetail.getWeight())
            .multipleDeliveryCharges(updateBillingTripDetail.getMultipleDeliveryCharges())
            .multiplePickUpCharges(updateBillingTripDetail.getMultiplePickUpCharges())
            .updatedTripBillingDetailType(updateBillingTripDetail.getUpdatedTripBillingDetailType())
            .build();
  }
}
