/*
 * Audited JPA entity holding per-client fuel surcharge settings for a route billing record, where
 * Hibernate Envers writes every change as a row in the matching audit table. Lombok supplies
 * accessors, a builder and both constructors; JPA itself needs the no-argument one to load rows.
 * Amounts, rates and distances are BigDecimal so stored values keep exact decimal digits.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.FuelRateChangeType;
import com.dortavik.finance.common.enums.FuelSurchargeType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;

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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Audited
@Entity
@AllArgsConstructor
@Table(name = "`dortavik_finance`.`client_route_fuel_detail`")
@AuditTable(value = "`dortavik_finance`.`client_route_fuel_detail_audit`")
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
public class ClientRouteFuelDetail extends AbstractCreateUpdateEntity {

  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "client_id")
  private Integer clientId;

  /**
   * Plain integer reference; nothing here enforces that the billing row exists.
   */
  @Column(name = "client_route_billing_id")
  private Integer clientRouteBillingId;

  @Column(name = "fuel_surcharge_type")
  @Enumerated(EnumType.STRING)
  private FuelSurchargeType fuelSurchargeType;

  @Column(name = "fuel_base_rate")
  private BigDecimal fuelBaseRate;

  @Column(name = "base_rate_component")
  private BigDecimal baseRateComponent;

  @Column(name = "total_distance")
  private BigDecimal totalDistance;

  @Column(name = "mileage")
  private BigDecimal mileage;

  @Column(name = "applicable_above")
  private BigDecimal applicableAbove;

  @Column(name = "base_value")
  private BigDecimal baseValue;

  @Column(name = "consideration_part")
  private BigDecimal considerationPart;

  @Column(name = "fuel_rate_change_type")
  @Enumerated(EnumType.STRING)
  private FuelRateChangeType fuelRateChangeType;

  @Column(name = "fuel_surcharge_fuel_rate")
  private BigDecimal fuelSurchargeFuelRate;

  /**
   * Optimistic locking: each update checks and bumps this value, so a save from a stale copy fails
   * instead of overwriting a newer change; the builder leaves it null unless set.
   */
  @Version
  private Integer version;
}
