/*
 * Holds one client's credit exposure snapshot: client code, band, credit limit, utilized amount
 * and available credit, set through the five-argument constructor or the setters. Accessors and
 * toString are written by hand, and equals and hashCode are not overridden, so two instances
 * compare equal only when they are the same object.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.ZoomCreditExposureBand;

import java.math.BigDecimal;

public class ZoomClientCreditExposureNotificationDTO {

  private String clientCode;
  private ZoomCreditExposureBand band;
  private BigDecimal creditLimit;
  private BigDecimal utilizedAmount;
  /**
   * Stored as given; nothing here derives it from creditLimit minus utilizedAmount or checks that
   * the three amounts agree.
   */
  private BigDecimal availableCredit;

  public ZoomClientCreditExposureNotificationDTO(
      String clientCode,
      ZoomCreditExposureBand band,
      BigDecimal creditLimit,
      BigDecimal utilizedAmount,
      BigDecimal availableCredit) {
    this.clientCode = clientCode;
    this.band = band;
    this.creditLimit = creditLimit;
    this.utilizedAmount = utilizedAmount;
    this.availableCredit = availableCredit;
  }

  /**
   * Leaves every field null so an instance can be built empty and filled through the setters.
   */
  public ZoomClientCreditExposureNotificationDTO() {
  }

  public String getClientCode() {
    return clientCode;
  }

  public void setClientCode(String clientCode) {
    this.clientCode = clientCode;
  }

  public ZoomCreditExposureBand getBand() {
    return band;
  }

  public void setBand(ZoomCreditExposureBand band) {
    this.band = band;
  }

  public BigDecimal getCreditLimit() {
    return creditLimit;
  }

  public void setCreditLimit(BigDecimal creditLimit) {
    this.creditLimit = creditLimit;
  }

  public BigDecimal getUtilizedAmount() {
    return utilizedAmount;
  }

  public void setUtilizedAmount(BigDecimal utilizedAmount) {
    this.utilizedAmount = utilizedAmount;
  }

  public BigDecimal getAvailableCredit() {
    return availableCredit;
  }

  public void setAvailableCredit(BigDecimal availableCredit) {
    this.availableCredit = availableCredit;
  }

  @Override
  public String toString() {
    // Null fields print as "null"; only clientCode is wrapped in quotes.
    return "ZoomClientCreditExposureNotificationDTO{" +
        "clientCode='" + clientCode + '\'' +
        ", band=" + band +
        ", creditLimit=" + creditLimit +
        ", utilizedAmount=" + utilizedAmount +
        ", availableCredit=" + availableCredit +
        '}';
  }
}
