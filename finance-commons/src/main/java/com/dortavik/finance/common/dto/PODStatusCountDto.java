/*
 * Pairs a POD status name with a count, as a carrier for grouped counts; Lombok adds the getters,
 * setters, toString and a no-argument constructor.
 */
package com.dortavik.finance.common.dto;

import java.math.BigInteger;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class PODStatusCountDto {

  private BigInteger count;

  private String podStatus;

  public PODStatusCountDto(BigInteger count, String podStatus) {
    this.count = count;
    this.podStatus = podStatus;
  }

}
