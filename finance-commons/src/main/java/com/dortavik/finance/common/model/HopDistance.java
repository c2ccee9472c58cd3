/*
 * Maps one row of dortavik.hop_distance to a mutable object whose builder, constructors, accessors
 * and toString come from Lombok.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Getter
@Setter
@Entity
@Table(name = "`dortavik`.`hop_distance`")
public class HopDistance extends AbstractCreateUpdateEntity {

  /**
   * Left null when built; the database fills it from an identity column on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "hop_route")
  private String hopRoute;

  @Column(name = "start_hub_id")
  private Integer startHubId;

  @Column(name = "end_hub_id")
  private Integer endHubId;

  /**
   * Primitive double, so an unset distance or ratio reads 0.0, never null, unlike the Integer
   * columns.
   */
  @Column(name = "distance")
  private double distance;

  @Column(name = "number_of_entries_considered")
  private Integer numberEntriesConsidered;

  @Column(name = "ratio_of_entries_considered")
  private double ratioEntriesConsidered;
}
