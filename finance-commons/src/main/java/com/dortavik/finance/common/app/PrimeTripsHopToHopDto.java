/*
 * Describes one trip leg between two hubs on a route: source and destination codes, travel time,
 * start and end times, and the route and schedule plan ids. One constructor takes these values
 * directly; the other derives the leg from two hop reach records. tripCode is set only through its
 * setter.
 */
package com.dortavik.finance.common.app;

import lombok.NoArgsConstructor;
import lombok.ToString;
import org.joda.time.DateTime;

@ToString
@NoArgsConstructor
public class PrimeTripsHopToHopDto {
  
  private String source ;
  
  private String destination ;
  
  private String tripCode ;
  
  private DateTime startTime ;
  
  private DateTime endTime ;
  
  private Integer schedulePlanId ;
  
  private Integer routeId ;
  
  private Integer travelTime ;

  public PrimeTripsHopToHopDto(Integer routeId, String source, String destination, Integer tat) {
    super();
    this.routeId = routeId;
    this.source = source;
    this.destination = destination;
    this.travelTime = tat;
  }
  
  /**
   * Travel time is the difference of the two hops' TAT values, so a start at 30 and an end at 75
   * give 45; a null TAT on either hop throws NullPointerException on unboxing. Start and end times
   * come from getReachTime, which is null for hops built with milliseconds. The route id is taken
   * from the start hop only.
   */
  public PrimeTripsHopToHopDto(HopReachTimeDto startHopReachTimeDto,
      HopReachTimeDto endHopReachTimeDto, Integer spId) {
    this.routeId = startHopReachTimeDto.getRouteId();
    this.source = startHopReachTimeDto.getHubCode();
    this.destination = endHopReachTimeDto.getHubCode();
    this.travelTime = endHopReachTimeDto.getTat() - startHopReachTimeDto.getTat();
    this.startTime = startHopReachTimeDto.getReachTime();
    this.endTime = endHopReachTimeDto.getReachTime();
    this.schedulePlanId=spId;
  }

  

  public String getSource() {
    return source;
  }

  public String getDestination() {
    return destination;
  }

  public String getTripCode() {
    return tripCode;
  }

  public DateTime getStartTime() {
    return startTime;
  }

  public DateTime getEndTime() {
    return endTime;
  }

  public Integer getSchedulePlanId() {
    return schedulePlanId;
  }

  public Integer getRouteId() {
    return routeId;
  }

  public Integer getTravelTime() {
    return travelTime;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public void setTripCode(String tripCode) {
    this.tripCode = tripCode;
  }

  public void setStartTime(DateTime startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(DateTime endTime) {
    this.endTime = endTime;
  }

  public void setSchedulePlanId(Integer schedulePlanId) {
    this.schedulePlanId = schedulePlanId;
  }

  public void setRouteId(Integer routeId) {
    this.routeId = routeId;
  }

  public void setTravelTime(Integer travelTime) {
    this.travelTime = travelTime;
  }

  
}
