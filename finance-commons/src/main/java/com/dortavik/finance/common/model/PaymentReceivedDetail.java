/*
 * Maps a payment received against a trip invoice detail: amount received, finance charge,
 * deduction, TDS, other charges, receipt date, advice upload, client id and its own
 * created/updated fields. Envers writes each change to a separate audit table, and Lombok supplies
 * a builder, both constructors and the accessors.
 */
package com.dortavik.finance.common.model;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.annotations.Type;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.joda.time.DateTime;

/**
 * The builder goes through the all-args constructor, while JPA uses the no-args one, and any field
 * left unset on the builder stays null. The backticked names are quoted schema-qualified
 * identifiers, so they must match the database tables exactly as spelled.
 */
@Builder
@Getter
@Setter
@ToString
@Audited
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "`dortavik_finance`.`payment_received_detail`")
@AuditTable(value = "`dortavik_finance`.`payment_recevied_detail_audit`")
public class PaymentReceivedDetail {

  /**
   * IDENTITY takes the id from the database's auto-increment column, so it is known only after the
   * insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;

  @Column(name = "trip_invoice_detail_id")
  private BigInteger tripInvoiceDetailId;

  @Column(name = "invoice_number")
  private String invoiceNumber;

  @Column(name = "amount_received")
  private BigDecimal amountReceived;

  @Column(name = "finance_charge")
  private BigDecimal financeCharge;

  @Column(name = "deduction_amount")
  private BigDecimal deductionAmount;

  @Column(name = "tds_amount")
  private BigDecimal tdsAmount;

  @Column(name = "other_charges")
  private BigDecimal otherCharges;

  @Column(name = "comment")
  private String comment;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "date_of_receipt")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime receiptDate;

  @Column(name = "upload_advice")
  private String uploadAdvice;

  /**
   * These audit user and timestamp fields are plain fields here, not inherited, so whoever builds
   * or updates a row must set them.
   */
  @Column(name = "created_by")
  private String createdBy;

  @Column(name = "updated_by")
  private String updatedBy;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "created_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime createdDate;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "last_updated_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime lastUpdatedDate;

  @Column(name = "client_id")
  private Integer clientId;
}
