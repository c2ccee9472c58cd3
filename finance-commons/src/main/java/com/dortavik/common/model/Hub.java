/*
 * Maps a row of dortavik.hub to its generated id and hub code.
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
 * A hub of the network, known by its code.
 */
@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "`dortavik`.`hub`")
public class Hub {

  /**
   * The database assigns the id on insert, so it is null until the entity is saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  @Column(name = "hub_code")
  private String hubCode;
}
