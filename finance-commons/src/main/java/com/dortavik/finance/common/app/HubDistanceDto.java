package com.dortavik.finance.common.app;

import java.beans.ConstructorProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@NoArgsConstructor
public class HubDistanceDto {

  private String hub;

  private Double tat;

  /**
   * ConstructorProperties names the arguments "hub" and "tat" so bean-aware mappers can build
   * instances through this constructor by property name.
   */
  @ConstructorProperties({"hub", "tat"})
  public HubDistanceDto(String hub, Double tat) {
    super();
    this.hub = hub;
    this.tat = tat;
  }
}
