/*
 * Maps a row of dortavik.hub_distance: the hub codes at each end, the turnaround hours and an
 * active flag.
 */
package com.dortavik.common.model;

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
 * The turnaround time in whole hours between two hubs, named by their codes.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "`dortavik`.`hub_distance`")
public class HubDistance {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  /**
   * Source and destination hold hub codes as plain text.
   */
  @Column(name = "source")
  private String source;

  @Column(name = "destination")
  private String destination;

  @Column(name = "tat")
  private Integer tat;

  /**
   * A Boolean wrapper, so it is null when the column is empty.
   */
  @Column(name = "is_active")
  private Boolean isActive;
}
