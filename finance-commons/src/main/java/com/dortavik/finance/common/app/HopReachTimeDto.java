/*
 * Records when a route reaches one hub: the route id, the TAT value at that hub, the hub code and
 * the reach time. The reach time is held either as a Joda DateTime or as epoch milliseconds,
 * depending on which constructor built the object.
 */
package com.dortavik.finance.common.app;

import lombok.NoArgsConstructor;
import lombok.ToString;
import org.joda.time.DateTime;

@ToString
@NoArgsConstructor
public class HopReachTimeDto {

  private Integer routeId;

  private Integer tat;

  private String hubCode;

  private DateTime reachTime;
  
  private long reachTimeMillis;

  public HopReachTimeDto(Integer routeId, Integer tat, String hubCode, DateTime reachTime) {
    super();
    this.routeId = routeId;
    this.tat = tat;
    this.hubCode = hubCode;
    this.reachTime = reachTime;
  }
  
  /**
   * Sets only the millisecond form, so getReachTime returns null for objects built here; the
   * DateTime constructor in turn leaves reachTimeMillis at 0.
   */
  public HopReachTimeDto(Integer routeId, Integer tat, String hubCode, long reachTime) {
    super();
    this.routeId = routeId;
    this.tat = tat;
    this.hubCode = hubCode;
    this.reachTimeMillis = reachTime;
  }

  public Integer getRouteId() {
    return routeId;
  }

  public Integer getTat() {
    return tat;
  }

  public String getHubCode() {
    return hubCode;
  }

  public DateTime getReachTime() {
    return reachTime;
  }
  
  public long getReachTimeMillis() {
    return reachTimeMillis;
  }

  public void setRouteId(Integer routeId) {
    this.routeId = routeId;
  }

  public void setTat(Integer tat) {
    this.tat = tat;
  }

  public void setHubCode(String hubCode) {
    this.hubCode = hubCode;
  }

  public void setReachTime(DateTime reachTime) {
    this.reachTime = reachTime;
  }
  
  public void setReachTimeMillis(long reachTimeMillis) {
    this.reachTimeMillis = reachTimeMillis;
  } 
}
