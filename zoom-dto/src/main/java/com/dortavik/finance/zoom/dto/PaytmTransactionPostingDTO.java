/*
 * Pairs an external transaction id with its posting status; Lombok adds accessors, equality,
 * toString, a builder and no-arg and all-args constructors.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.PaytmTransactionPostingStatus;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PaytmTransactionPostingDTO {
  private String externalTransactionId;
  private PaytmTransactionPostingStatus status;


}
