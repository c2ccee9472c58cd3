/*
 * JPA entity mapped to client_route_billing_detail, holding one client's route charges as
 * BigDecimal components: base rate, detention, late charge, loading, unloading and green tax. The
 * date from which the charges apply is stored as epoch milliseconds through JodaDateTimeAsMillis
 * and may not be null. Created and last-updated dates come from the inherited base class and are
 * set on insert and update.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * The charges billed to a client on a route from a date on; ClientRouteBillingDetailHistory keeps
 * earlier versions of it.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@Entity
@Table(name = "client_route_billing_detail")
public class ClientRouteBillingDetail extends AbstractCreateUpdateEntity {

  /**
   * AUTO leaves the choice of id generation strategy to the persistence provider.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer id;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "base_rate")
  private BigDecimal baseRate;

  @Column(name = "detention")
  private BigDecimal detention;

  @Column(name = "late_charge")
  private BigDecimal lateCharge;

  @Column(name = "loading")
  private BigDecimal loading;

  @Column(name = "unloading")
  private BigDecimal unloading;

  @Column(name = "green_tax")
  private BigDecimal greenTax;

  @Column(name = "created_by")
  private String createdBy;

  /**
   * Required start of validity, stored as a BIGINT of milliseconds rather than a SQL date.
   */
  @Column(name = "applicable_from_date", nullable = false)
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime applicableFromDate;
}
