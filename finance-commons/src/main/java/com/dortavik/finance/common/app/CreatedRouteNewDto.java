/*
 * Reduced view of a route that carries only its name, hub list and an integer TAT, with a
 * hand-written toString.
 */
package com.dortavik.finance.common.app;

import java.util.List;

public class CreatedRouteNewDto {

  public String routeName;
  public List<String> routeList;
  public Integer totalTat;

  public String getRouteName() {
    return routeName;
  }

  public List<String> getRouteList() {
    return routeList;
  }

  public Integer getTotalTat() {
    return totalTat;
  }

  public void setRouteName(String routeName) {
    this.routeName = routeName;
  }

  public void setRouteList(List<String> routeList) {
    this.routeList = routeList;
  }

  public void setTotalTat(Integer totalTat) {
    this.totalTat = totalTat;
  }

  @Override
  public String toString() {
    return "CreatedRouteNewDto [routeName=" + routeName + ", routeList=" + routeList
        + ", totalTat=" + totalTat + "]";
  }


  /**
   * Copies the name and shares the same hub list object from the full route; totalTat is not taken
   * from it and stays null until setTotalTat is called.
   */
  public CreatedRouteNewDto(CreatedRouteDto createdRouteDto) {
    this.routeName = createdRouteDto.getRouteName();
    this.routeList = createdRouteDto.getRouteList();

  }



}
