/*
 * Holds one reconciliation record for a cnote, pairing initial and updated weight, volume and
 * amount under a reconciliation type; Lombok generates accessors, equals, hashCode, toString, a
 * builder and both constructors.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.ChargeReconciliationType;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ChargeReconciliationDTO {

  private String cnote;

  private ChargeReconciliationType chargeReconciliationType;

  private BigDecimal initialCnWeight;

  private BigDecimal initialCnVolume;

  private BigDecimal updatedCnWeight;

  private BigDecimal updatedCnVolume;

  private Long lastReportedAt;

  private BigDecimal initialAmount;

  private BigDecimal updatedAmount;
}
