/*
 * Groups a list of source-to-destination loads under one route name with an integer efficiency
 * value. The list is kept as the same object passed to the constructor or setter, and its field
 * has package access, unlike the other two.
 */
package com.dortavik.finance.common.app;

import java.util.List;

import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
public class SourceDestinationRemainingLoadDto {

	private String route;
	
	private Integer efficiency;
	
	List<SourceDestinationLoadDto> sourceDestinationLoadDtoList;

	public SourceDestinationRemainingLoadDto(String route, Integer efficiency,
			List<SourceDestinationLoadDto> sourceDestinationLoadDtoList) {
		super();
		this.route = route;
		this.efficiency = efficiency;
		this.sourceDestinationLoadDtoList = sourceDestinationLoadDtoList;
	}

	public String getRoute() {
		return route;
	}

	public Integer getEfficiency() {
		return efficiency;
	}

	public List<SourceDestinationLoadDto> getSourceDestinationLoadDtoList() {
		return sourceDestinationLoadDtoList;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setEfficiency(Integer efficiency) {
		this.efficiency = efficiency;
	}

	public void setSourceDestinationLoadDtoList(List<SourceDestinationLoadDto> sourceDestinationLoadDtoList) {
		this.sourceDestinationLoadDtoList = sourceDestinationLoadDtoList;
	}

	
}
