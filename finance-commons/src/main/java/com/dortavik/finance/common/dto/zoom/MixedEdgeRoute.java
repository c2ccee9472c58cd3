/*
 * Represents a route as an ordered list of trip edges and derives from it the start and end
 * location and time, the length including waits, the transhipment count and the stops.
 * LinehaulHopGraph grows routes one edge at a time through the extending constructor and keeps
 * only those that isValid accepts.
 */
package com.dortavik.finance.common.dto.zoom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MixedEdgeRoute {

	List<RouteEdge> hops;

	public long getStartTimeInMillis() {
		return this.hops.get(0).getStartTimeMillis();
	}

	public long getEndTimeInMillis() {
		final int size = this.hops.size();
		return this.hops.get(size - 1).getEndTimeMillis();
	}

	public int getTranshipmentCount() {
		return this.hops.size() - 1;
	}

	public String getStartLoc() {
		return this.hops.get(0).getSrcLoc();
	}

	public String getEndLoc() {
		final int size = this.hops.size();
		return this.hops.get(size - 1).getDestLoc();
	}

	public StartLocEndLocTuple getTuple() {
		return new StartLocEndLocTuple(this.getStartLoc(), this.getEndLoc());
	}

	public long getTatInMillis() {
		return RouteEdge.getTatInMillis(this.hops);
	}

	public MixedEdgeRoute(final RouteEdge e) {
		this.hops = new ArrayList<>();
		this.hops.add(e);
	}

	/**
	 * Copies the parent's list so each extension of the same route keeps its own hops.
	 */
	public MixedEdgeRoute(final MixedEdgeRoute r, final RouteEdge nextPossibleEdge) {
		this.hops = new ArrayList<>(r.hops);
		this.hops.add(nextPossibleEdge);
	}

	public MixedEdgeRoute(final List<RouteEdge> hops) {
		this.hops = new ArrayList<>(hops);
	}

	/**
	 * Rejects a hop that returns to an already visited location or reuses a trip code. For
	 * example, A→B then B→A fails because A was recorded.
	 */
	public boolean isValid() {
		final Set<String> locations = new HashSet<>();
		final Set<String> trips = new HashSet<>();
		for (final RouteEdge e : this.hops) {
			if (locations.contains(e.getDestLoc()) || trips.contains(e.getTripCode())) {
				return false;
			}
			locations.add(e.getSrcLoc());
			locations.add(e.getDestLoc());
			trips.add(e.getTripCode());
		}
		return true;
	}

	/**
	 * n hops give n + 1 stops, e.g. A, B, C for two hops.
	 */
	public List<String> getStops() {
		final List<String> stops = new ArrayList<>();

		stops.add(this.getStartLoc());

		for (final RouteEdge e : this.hops) {
			stops.add(e.getDestLoc());
		}

		return stops;

	}

	public List<RouteEdge> getHops() {
		return this.hops;
	}

	public void setHops(final List<RouteEdge> hops) {
		this.hops = hops;
	}

}
