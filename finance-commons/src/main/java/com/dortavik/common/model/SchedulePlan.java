/*
 * Maps a row of dortavik.schedule_plan to its id, departure time and active flag.
 */
package com.dortavik.common.model;

import java.sql.Time;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A schedule of a route with its standard time of departure.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "`dortavik`.`schedule_plan`")
public class SchedulePlan {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "standard_time_of_departure")
  private Time standaredTimeOfDipature;

  /**
   * A primitive boolean, so a new object starts inactive.
   */
  @Column(name = "is_active")
  private boolean active;
}
