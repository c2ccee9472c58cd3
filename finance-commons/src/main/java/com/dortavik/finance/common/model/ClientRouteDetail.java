/*
 * JPA entity for the client_route_detail table, with Lombok generating getters, setters and
 * toString; each row ties a trip type and vehicle type to a client route, held as a plain integer
 * key rather than a mapped relationship.
 */
package com.dortavik.finance.common.model;

import com.dortavik.common.enums.VehicleType;
import com.dortavik.finance.common.enums.TripType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "client_route_detail")
@Getter
@Setter
@ToString
public class ClientRouteDetail {

  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer id;

  @Column(name = "client_route_id")
  private Integer clientRouteId;

  @Column(name = "trip_type")
  @Enumerated(EnumType.STRING)
  private TripType tripType;

  @Column(name = "vehicle_type")
  @Enumerated(EnumType.STRING)
  private VehicleType vehicleType;

  @Column(name = "tat")
  private Double tat;

  /**
   * Boxed types here and above allow null columns to load as null rather than defaulting.
   */
  @Column(name = "is_active")
  private Boolean isActive;

}
