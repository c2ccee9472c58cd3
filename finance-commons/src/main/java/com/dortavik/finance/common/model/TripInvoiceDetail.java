/*
 * JPA entity for trip invoices in dortavik_finance.trip_invoice_detail. It records the client, a
 * billing status stored as the enum constant's name, a creation date stored as epoch milliseconds,
 * and an active flag. The inherited callbacks set the created and updated dates.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.InvoiceBillingStatus;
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
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

@Getter
@Setter
@ToString
@NoArgsConstructor
@Entity
@Table(name = "`dortavik_finance`.`trip_invoice_detail`")
public class TripInvoiceDetail extends AbstractCreateUpdateEntity {

  /**
   * Database auto-increment id, filled in on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;

  @Column(name = "client_id")
  private Integer clientId;

  /**
   * Stored as the constant's name, so renaming an InvoiceBillingStatus constant leaves existing
   * rows unreadable.
   */
  @Column(name = "invoice_billing_status")
  @Enumerated(EnumType.STRING)
  private InvoiceBillingStatus invoiceBillingStatus;

  /**
   * BIGINT epoch milliseconds through the custom user type; a null date stays null.
   */
  @Column(name = "invoice_creation_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime invoiceCreationDate;

  /**
   * Boxed Boolean, so the flag can be null as well as true or false.
   */
  @Column(name = "is_active")
  private Boolean isActive;
}
