/*
 * Maps a cnote to a VAS charge type plus string charge and activity bases; Lombok supplies
 * accessors, equality, toString, a builder and both constructors.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.VasChargeType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class VasActualsMappingDTO {

  private String cnote;

  private VasChargeType vasType;

  private String chargeBasis;

  private String activityBasis;

}
