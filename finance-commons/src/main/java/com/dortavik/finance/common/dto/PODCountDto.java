package com.dortavik.finance.common.dto;

import java.math.BigInteger;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A count of POD tracking rows, filled through the "PODCount" result mapping.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class PODCountDto {

  /**
   * Null until set; the no-argument constructor leaves it unset.
   */
  private BigInteger count;

  public PODCountDto(BigInteger count) {
    this.count = count;
  }
}
