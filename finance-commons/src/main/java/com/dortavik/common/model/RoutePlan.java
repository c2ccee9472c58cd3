/*
 * Maps a row of dortavik.route_plan: a route id, a position in the sequence and a reference to its
 * hub.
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

/**
 * One stop of a route: the hub visited at a position of the route's sequence.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "`dortavik`.`route_plan`")
public class RoutePlan {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  /**
   * The route is held as a bare id, not as a mapped entity.
   */
  @Column(name = "route_id")
  private Integer routeId;

  @Column(name = "sequence")
  private Integer sequence;

  /**
   * Loading a stop also loads its Hub through hub_id.
   */
  @ManyToOne
  @JoinColumn(name = "hub_id")
  private Hub hub;
}
