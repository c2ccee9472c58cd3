/*
 * Holds one hub's distance result: a hub id, a tat value, an ordered list of Vertex stops and two
 * distance figures. Every field can be set through the constructor or a setter, and the
 * constructor stores the passed list reference itself rather than a copy.
 */
package com.dortavik.finance.common.app;

import java.util.LinkedList;

public class ZoomHubDistance {

	private Integer hubId;

	private Double tat;

	/**
	 * Stops in the order they were added to the LinkedList; a getter or setter hands out or
	 * replaces this same list object.
	 */
	private LinkedList<Vertex> sequenceList;

	private Double totalDistance;

	private Double directDistance;

	public Integer getHubId() {
		return hubId;
	}

	public Double getTat() {
		return tat;
	}

	public void setHubId(Integer hubId) {
		this.hubId = hubId;
	}

	public void setTat(Double tat) {
		this.tat = tat;
	}

	public ZoomHubDistance(Integer hubId, Double tat, LinkedList<Vertex> sequence,
			Double totalDistance, Double directDistance) {
		this.hubId = hubId;
		this.tat = tat;
		this.sequenceList = sequence;
		this.totalDistance = totalDistance;
		this.directDistance = directDistance;
	}

	public LinkedList<Vertex> getSequenceList() {
		return sequenceList;
	}

	public void setSequenceList(LinkedList<Vertex> sequenceList) {
		this.sequenceList = sequenceList;
	}

	public Double getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(Double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public Double getDirectDistance() {
		return directDistance;
	}

	public void setDirectDistance(Double directDistance) {
		this.directDistance = directDistance;
	}

	@Override
	public String toString() {
		// Built through the getters, so the sequence is printed by LinkedList.toString, which
		// lists each Vertex through its own toString.
		return "ZoomHubDistance(hubId=" + this.getHubId() + ", tat=" + this.getTat()
				+ ", sequenceList=" + this.getSequenceList() + ", totalDistance="
				+ this.getTotalDistance() + ", directDistance=" + this.getDirectDistance() + ")";
	}

}
