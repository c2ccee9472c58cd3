/*
 * Holds a load amount between a source and a destination hub. InputFileReaderService builds these
 * through the no-argument constructor and the setters, matching sheet headers named exactly
 * source, destination and load, so renaming a field or setter changes the expected column.
 */
package com.dortavik.finance.common.app;

import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
public class SourceDestinationLoadDto {

	private String source;

	private String destination;

	private Integer load;

	public SourceDestinationLoadDto(String source, String destination, Integer load) {
		super();
		this.source = source;
		this.destination = destination;
		this.load = load;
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
