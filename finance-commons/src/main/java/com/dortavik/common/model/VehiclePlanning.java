/*
 * Maps a row of dortavik.vehicle_planning: the client code, the route id, the schedule plan it
 * belongs to and the planned time.
 */
package com.dortavik.common.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * A vehicle planned for a client on a route, under a schedule plan, at a planned time.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "`dortavik`.`vehicle_planning`")
public class VehiclePlanning {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "client_code")
  private String clientCode;

  @Column(name = "route_id")
  private Integer routeId;

  /**
   * Loading a planning row also loads its SchedulePlan through schedule_plan_id.
   */
  @ManyToOne
  @JoinColumn(name = "schedule_plan_id")
  private SchedulePlan schedulePlan;

  /**
   * The custom Hibernate type named here stores the Joda DateTime as milliseconds and must be on
   * the classpath.
   */
  @Column(name = "planned_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime plannedTime;
}
