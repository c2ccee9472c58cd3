/*
 * Pairs the end of a vehicle's previous trip with the start of its current trip: the client codes,
 * trip planning ids, points, hubs and times of each side, the distances between them, and a
 * status. Every previous field has a current counterpart describing the other end of the same gap.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.MissingTripsStatus;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/***
 * Entity class to store trips missing of a vehicle along with their status
 *
 */
@Entity
@Table(name = "`dortavik_finance`.`missing_trips_detail`")
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MissingTripsDetail {

  /**
   * Integer key, unlike the BigInteger trip planning ids, which are held as plain values rather
   * than associations.
   */
  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer id;

  @Column(name = "current_client_code")
  private String currentClientCode;

  @Column(name = "previous_client_code")
  private String previousClientCode;

  @Column(name = "vehicle_number")
  private String vehicleNumber;

  @Column(name = "current_trip_planning_id")
  private BigInteger currentTripPlanningId;

  @Column(name = "previous_trip_planning_id")
  private BigInteger previousTripPlanningId;

  @Column(name = "current_trip_start_point")
  private String currentTripStartPoint;

  @Column(name = "previous_trip_end_point")
  private String previousTripEndPoint;

  @Column(name = "current_trip_start_hub")
  private String currentTripStartHub;

  @Column(name = "previous_trip_end_hub")
  private String previousTripEndHub;

  /**
   * Both times use the same custom Hibernate user type rather than a standard temporal mapping, so
   * the two columns share one stored format.
   */
  @Column(name = "current_trip_start_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime currentTripStartTime;

  @Column(name = "previous_trip_end_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime previousTripEndTime;

  /**
   * Stored as the constant's name, so renaming a MissingTripsStatus constant breaks existing rows,
   * while reordering constants does not.
   */
  @Column(name = "trip_status")
  @Enumerated(EnumType.STRING)
  private MissingTripsStatus missingTripsStatus;

  @Column(name = "distance_between_end_points")
  private Double distanceBetweenEndPoints;

  /**
   * The field name differs from its column, so JPQL uses distanceBetweenHubs while native SQL uses
   * the column name.
   */
  @Column(name = "distance_between_start_hub_and_end_hub")
  private Double distanceBetweenHubs;

}
