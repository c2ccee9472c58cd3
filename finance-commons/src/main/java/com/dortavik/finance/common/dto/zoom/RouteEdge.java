/*
 * Models one trip leg between two locations as a departure time of day and a travel duration. It
 * also supplies the static arithmetic that chains legs into a route length. Times are milliseconds
 * into a day, so end times and waits between legs wrap around midnight.
 */
package com.dortavik.finance.common.dto.zoom;

import com.dortavik.finance.common.app.HopReachTimeDto;

import java.util.List;

import org.joda.time.DateTimeConstants;

public class RouteEdge {

	public String tripCode;

	public String srcLoc;

	public String destLoc;

	public long startTimeMillis;

	/**
	 * A duration that may exceed a day; it is not reduced.
	 */
	public long travelTimeMillis;

	public RouteEdge(final String tripCode, final String srcLoc, final String destLoc, final long startTimeMillis,
			final long travelTimeMillis) {
		this.tripCode = tripCode;
		this.srcLoc = srcLoc;
		this.destLoc = destLoc;
		this.startTimeMillis = startTimeMillis;
		this.travelTimeMillis = travelTimeMillis;
	}

	public RouteEdge(final HopReachTimeDto startHopReachTimeDto, final HopReachTimeDto endHopReachTimeDto,
			final Integer spId) {
		// The trip code joins the route id and spId with a colon. The start keeps only the time of
		// day of the reach time, and travel time is the difference of the two tat values taken as
		// hours.
		this.tripCode = startHopReachTimeDto.getRouteId().toString() + ":" + spId.toString();
		this.srcLoc = startHopReachTimeDto.getHubCode();
		this.destLoc = endHopReachTimeDto.getHubCode();
		this.startTimeMillis = startHopReachTimeDto.getReachTimeMillis() % DateTimeConstants.MILLIS_PER_DAY;
		this.travelTimeMillis = (endHopReachTimeDto.getTat() - startHopReachTimeDto.getTat()) * DateTimeConstants.MILLIS_PER_HOUR;
	}

	public long getEndTimeMillis() {
		// Wraps past midnight: start 22:00 with 5h travel ends at 03:00.
		return (this.startTimeMillis + this.travelTimeMillis) % DateTimeConstants.MILLIS_PER_DAY;
	}

	public static long getTimeInMillisBetween(final RouteEdge startHop, final RouteEdge endHop) {

		// Equal times give zero wait; an end at 03:00 with the next start at 01:00 gives -2h + 24h
		// = 22h.
		long diff = endHop.getStartTimeMillis() - startHop.getEndTimeMillis();

		// next hop departs on the following day
		if (startHop.getEndTimeMillis() > endHop.getStartTimeMillis()) {
			diff = DateTimeConstants.MILLIS_PER_DAY + diff;
		}

		return diff;
	}

	/**
	 * Sums each leg's travel time and the wait before the next leg; an empty list gives 0. Legs
	 * 20:00 + 5h and 06:00 + 4h give 5h + 5h + 4h = 14h.
	 */
	public static long getTatInMillis(final List<RouteEdge> routeEdgePath) {
		long totalTime = 0;

		for (int i = 0; i < routeEdgePath.size(); i++) {
			final RouteEdge currHop = routeEdgePath.get(i);

			totalTime += currHop.getTravelTimeMillis();

			if (i < (routeEdgePath.size() - 1)) {
				final RouteEdge nextHop = routeEdgePath.get(i + 1);
				totalTime += getTimeInMillisBetween(currHop, nextHop);
			}
		}

		return totalTime;
	}

	public String getTripCode() {
		return this.tripCode;
	}

	public String getSrcLoc() {
		return this.srcLoc;
	}

	public String getDestLoc() {
		return this.destLoc;
	}

	public long getStartTimeMillis() {
		return this.startTimeMillis;
	}

	public long getTravelTimeMillis() {
		return this.travelTimeMillis;
	}

	public void setTripCode(final String tripCode) {
		this.tripCode = tripCode;
	}

	public void setSrcLoc(final String srcLoc) {
		this.srcLoc = srcLoc;
	}

	public void setDestLoc(final String destLoc) {
		this.destLoc = destLoc;
	}

	public void setStartTimeMillis(final long startTimeMillis) {
		this.startTimeMillis = startTimeMillis;
	}

	public void setTravelTimeMillis(final long travelTimeMillis) {
		this.travelTimeMillis = travelTimeMillis;
	}

}
