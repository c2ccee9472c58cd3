package com.dortavik.finance.common.dto.zoom;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The start and end location of a route; two tuples with the same ends are equal, so it can key a
 * map of routes.
 */
@Getter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
public class StartLocEndLocTuple {

  /**
   * Nulls are allowed; Lombok's equals treats two null locations as equal.
   */
  private final String startLoc;

  private final String endLoc;
}
