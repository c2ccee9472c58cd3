/*
 * Flattens one source-to-destination load into a row that also carries a route name, an efficiency
 * value and an id. The constructor copies source, destination and load out of the given load
 * object, so later changes to that object do not reach this one.
 */
package com.dortavik.finance.common.app;

import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
public class SourceDestinationRemainingRouteLoadDto {

	Integer id;
	
	private String route;
	
	private Integer efficiency;

	private String source;
	
	private String destination;
	
	private Integer load;

	/**
	 * The routeName argument is stored in the route field, and a null load object throws
	 * NullPointerException on the first getter.
	 */
	public SourceDestinationRemainingRouteLoadDto(Integer id, String routeName, Integer efficiency, SourceDestinationLoadDto sourceDestinationLoadDto) {
		super();
		this.id = id;
		this.efficiency = efficiency;
		this.route = routeName;
		this.source = sourceDestinationLoadDto.getSource();
		this.destination = sourceDestinationLoadDto.getDestination();
		this.load = sourceDestinationLoadDto.getLoad();
	}

	public Integer getId() {
		return id;
	}

	public String getRoute() {
		return route;
	}

	public Integer getEfficiency() {
		return efficiency;
	}

	public String getSource() {
		return source;
	}
	
	public String getDestination() {
		return destination;
	}

	public Integer getLoad() {
		return load;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setEfficiency(Integer efficiency) {
		this.efficiency = efficiency;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public void setLoad(Integer load) {
		this.load = load;
	}
}
