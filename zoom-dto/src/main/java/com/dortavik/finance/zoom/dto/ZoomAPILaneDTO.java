/*
 * Holds one lane's contract rate record as a mutable bean; Lombok generates accessors for every
 * field except the express flag, which has hand-written ones.
 */
package com.dortavik.finance.zoom.dto;

import java.math.BigDecimal;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import org.joda.time.DateTime;

@Getter
@Setter
public class ZoomAPILaneDTO {

  private String code;
  private String clientContractCode;
  private String originCity;
  private String originCityName;
  private String destinationCity;
  private String destinationCityName;
  private DateTime effectiveDate;
  private DateTime expiryDate;

  /**
   * BigDecimal keeps decimal amounts exact, without floating-point rounding.
   */
  private BigDecimal rate;

  private String chargeWeightBasis;

  // Accessors are named getExpress/setExpress rather than the generated getIsExpress/setIsExpress
  @Getter(AccessLevel.NONE)
  @Setter(AccessLevel.NONE)
  private Boolean isExpress;

  private String laneRateBasis;
  private Double cft;
  private Integer tatDays;
  private Integer expectedVolumeTons;
  private String discountCode;

  /**
   * Stores the argument as given, including null.
   */
  public void setExpress(Boolean express) {
    isExpress = express;
  }

  /**
   * Returns null if never set, so unboxing to boolean would throw.
   */
  public Boolean getExpress() {
    return isExpress;
  }

}
