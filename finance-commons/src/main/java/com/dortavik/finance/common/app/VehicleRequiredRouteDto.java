/*
 * Records how many trucks a route needs for one source and destination pair.
 */
package com.dortavik.finance.common.app;

import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
public class VehicleRequiredRouteDto {

	private String source;
	
	private String destination;
	
	private String route;

	private Integer trucksRequired;

	/**
	 * Arguments run source, destination, route, then truck count; the three strings share a type,
	 * so swapping them compiles and stores the values in the wrong fields.
	 */
	public VehicleRequiredRouteDto(String source, String destination, String route, Integer trucksRequired) {
		super();
		this.source = source;
		this.destination = destination;
		this.route = route;
		this.trucksRequired = trucksRequired;
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public String getRoute() {
		return route;
	}

	public Integer getTrucksRequired() {
		return trucksRequired;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public void setRoute(String route) {
		this.route = route;
	}

	public void setTrucksRequired(Integer trucksRequired) {
		this.trucksRequired = trucksRequired;
	}
}
