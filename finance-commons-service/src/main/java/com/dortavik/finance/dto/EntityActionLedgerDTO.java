/*
 * Records one state change of an entity: its code and type, the from and to states by name and
 * code, who made it, and remarks.
 */
package com.dortavik.finance.dto;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({
        "entityCode",
        "entityType",
        "fromStateName",
        "fromStateCode",
        "toStateName",
        "toStateCode",
        "createdBy",
        "createdTimestamp",
        "remarks"
})))
@NoArgsConstructor
public class EntityActionLedgerDTO {
  private String entityCode;
  private String entityType;
  private String fromStateName;
  private String fromStateCode;
  private String toStateName;
  private String toStateCode;
  private String createdBy;
  // Boxed, so an unset timestamp stays null rather than zero.
  private Long createdTimestamp;
  private String remarks;
}
