/*
 * Records how an invoice linked to a trip invoice detail was dispatched, with its date, courier
 * name and docket number, as a JPA entity on dispatch_invoice_detail. Envers writes each change to
 * the matching audit table. Unlike the other models it extends no base class, so its creator,
 * updater and timestamp columns are declared directly.
 */
package com.dortavik.finance.common.model;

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
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.joda.time.DateTime;

@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity
@Table(name = "`dortavik_finance`.`dispatch_invoice_detail`")
@AuditTable(value = "`dortavik_finance`.`dispatch_invoice_detail_audit`")
@Audited
@ToString
public class DispatchInvoiceDetail {

  @Id @GeneratedValue(strategy = GenerationType.IDENTITY) private BigInteger id;

  @Column(name = "trip_invoice_detail_id")
  private BigInteger tripInvoiceDetailId;

  @Column(name = "invoice_number")
  private String invoiceNumber;

  /**
   * Because the field is a boxed Boolean, Lombok names the accessors getIsDispatch and
   * setIsDispatch, while the builder method is isDispatch.
   */
  @Column(name = "is_dispatch")
  private Boolean isDispatch;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "dispatch_date", nullable = false)
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime dispatchDate;

  @Column(name = "courier_docket_number")
  private String courierDocketNumber;

  @Column(name = "courier_name")
  private String courierName;

  @Column(name = "created_by")
  private String createdBy;

  @Column(name = "updated_by")
  private String updatedBy;

  /**
   * Nothing in this class fills createdDate or lastUpdatedDate, so the code that saves the entity
   * has to set them.
   */
  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "created_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime createdDate;

  @Temporal(javax.persistence.TemporalType.TIMESTAMP)
  @Column(name = "last_updated_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime lastUpdatedDate;

}
