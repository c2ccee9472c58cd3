/*
 * Holds one named route: its ordered hub list, the total TAT with its per-leg values, and two
 * distance measures, each with a total and a per-leg breakdown. Fields are public and also
 * reachable through getters and setters, and Lombok supplies the no-argument constructor and
 * toString. The copy constructor stores the same route data again under another name.
 */
package com.dortavik.finance.common.app;

import java.util.LinkedList;
import java.util.List;

import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@ToString
public class CreatedRouteDto {

    public String routeName;
    public List<String> routeList;
    public Double totalTat;
    /**
     * Breakdown lists are typed as LinkedList in both the fields and the accessors, so a caller
     * holding a plain List must convert it before setting it.
     */
    public LinkedList<Double> tatBreakUp;
    public LinkedList<Double> distanceBreakUp;
    public Double totalDistance;
    public LinkedList<Double> directDistanceBreakUp;
    public Double directTotalDistance;

    public String getRouteName() {
        return routeName;
    }

    public List<String> getRouteList() {
        return routeList;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteList(List<String> routeList) {
        this.routeList = routeList;
    }

    public Double getTotalTat() {
        return totalTat;
    }

    public void setTotalTat(Double totalTat) {
        this.totalTat = totalTat;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Arguments come in pairs of total then breakdown, for TAT, then distance, then direct
     * distance, which is not the field order; swapping two Double or two list arguments still
     * compiles but stores values in the wrong fields.
     */
    public CreatedRouteDto(String routeName, List<String> routeList,
            Double totatTat, LinkedList<Double> tatBreakUp, Double totalDistance,
            LinkedList<Double> disBreakUp, Double directtotalDistance,
            LinkedList<Double> directDistanceBreakUp) {
        this.routeName = routeName;
        this.routeList = routeList;
        this.totalTat = totatTat;
        this.tatBreakUp = tatBreakUp;
        this.totalDistance = totalDistance;
        this.distanceBreakUp = disBreakUp;
        this.directTotalDistance = directtotalDistance;
        this.directDistanceBreakUp = directDistanceBreakUp;
    }

    /**
     * Takes every value but the name from the given route and keeps the same list objects, so a
     * change to a breakdown list through either instance shows in both; a null source throws
     * NullPointerException on the first getter.
     */
    public CreatedRouteDto(String routeName, CreatedRouteDto createdRouteDto) {
        this.routeName = routeName;
        this.routeList = createdRouteDto.getRouteList();
        this.totalTat = createdRouteDto.getTotalTat();
        this.tatBreakUp = createdRouteDto.getTatBreakUp();
        this.totalDistance = createdRouteDto.getTotalDistance();
        this.distanceBreakUp = createdRouteDto.getDistanceBreakUp();
        this.directTotalDistance = createdRouteDto.getDirectTotalDistance();
        this.directDistanceBreakUp = createdRouteDto.getDirectDistanceBreakUp();
    }

    public LinkedList<Double> getTatBreakUp() {
        return tatBreakUp;
    }

    public LinkedList<Double> getDistanceBreakUp() {
        return distanceBreakUp;
    }

    public void setTatBreakUp(LinkedList<Double> tatBreakUp) {
        this.tatBreakUp = tatBreakUp;
    }

    public void setDistanceBreakUp(LinkedList<Double> distanceBreakUp) {
        this.distanceBreakUp = distanceBreakUp;
    }

    public LinkedList<Double> getDirectDistanceBreakUp() {
        return directDistanceBreakUp;
    }

    public Double getDirectTotalDistance() {
        return directTotalDistance;
    }

    public void setDirectDistanceBreakUp(LinkedList<Double> directDistanceBreakUp) {
        this.directDistanceBreakUp = directDistanceBreakUp;
    }

    public void setDirectTotalDistance(Double directTotalDistance) {
        this.directTotalDistance = directTotalDistance;
    }
}
