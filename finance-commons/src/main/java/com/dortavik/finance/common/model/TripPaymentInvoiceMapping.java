/*
 * Maps one payment to one invoice for a client as a JPA entity in the trip_payment_invoice_mapping
 * table, recording the amount the payment covers on that invoice, the payment type and an active
 * flag. Plain getters and setters expose every column, and toString prints them all. Any create
 * and update bookkeeping comes from AbstractCreateUpdateEntity.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.InvoicePaymentType;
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

@Entity
@Table(name = "trip_payment_invoice_mapping")
public class TripPaymentInvoiceMapping extends AbstractCreateUpdateEntity {

  /**
   * The persistence provider picks the generation strategy, so the id stays null until the entity
   * is persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "id")
  private BigInteger id;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "payment_id")
  private BigInteger paymentId;

  @Column(name = "invoice_id")
  private BigInteger invoiceId;

  /**
   * The enum is stored by constant name, so renaming a constant leaves existing rows unreadable,
   * while reordering constants is harmless.
   */
  @Column(name = "payment_type")
  @Enumerated(EnumType.STRING)
  private InvoicePaymentType invoicePaymentType;

  /**
   * BigDecimal keeps the exact decimal amount. Because equals on BigDecimal also compares scale,
   * 10.0 and 10.00 are not equal.
   */
  @Column(name = "amount")
  private BigDecimal amount;

  /**
   * A Boolean wrapper allows a third state: null reads as neither active nor inactive, and
   * unboxing it would throw.
   */
  @Column(name = "is_active")
  private Boolean isActive;

  public BigInteger getId() {
    return id;
  }

  public Integer getClientId() {
    return clientId;
  }

  public BigInteger getPaymentId() {
    return paymentId;
  }

  public BigInteger getInvoiceId() {
    return invoiceId;
  }

  public InvoicePaymentType getInvoicePaymentType() {
    return invoicePaymentType;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public Boolean getIsActive() {
    return isActive;
  }

  public void setId(BigInteger id) {
    this.id = id;
  }

  public void setClientId(Integer clientId) {
    this.clientId = clientId;
  }

  public void setPaymentId(BigInteger paymentId) {
    this.paymentId = paymentId;
  }

  public void setInvoiceId(BigInteger invoiceId) {
    this.invoiceId = invoiceId;
  }

  public void setInvoicePaymentType(InvoicePaymentType invoicePaymentType) {
    this.invoicePaymentType = invoicePaymentType;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public void setIsActive(Boolean isActive) {
    this.isActive = isActive;
  }

  /**
   * It reads through the getters and lists only this class's columns, not fields inherited from
   * AbstractCreateUpdateEntity.
   */
  @Override
  public String toString() {
    return "TripPaymentInvoiceMapping("
        + "id="
        + getId()
        + ", clientId="
        + getClientId()
        + ", paymentId="
        + getPaymentId()
        + ", invoiceId="
        + getInvoiceId()
        + ", invoicePaymentType="
        + getInvoicePaymentType()
        + ", amount="
        + getAmount()
        + ", isActive="
        + getIsActive()
        + ")";
  }
}
