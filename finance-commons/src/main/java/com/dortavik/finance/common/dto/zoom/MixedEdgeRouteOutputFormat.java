/*
 * Turns a route into a flat report row with its start and end location, its start and end time of
 * day as LocalTime, its length in whole hours, its transhipment count and a colon-joined stop
 * list. All values are computed once in the constructor, so later changes to the route do not
 * affect the row.
 */
package com.dortavik.finance.common.dto.zoom;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalTime;

public class MixedEdgeRouteOutputFormat {

	public String startLoc, endLoc, stops;

	public LocalTime startTime, endTime;

	public int tatInHours, transhipments;

	public MixedEdgeRouteOutputFormat(final MixedEdgeRoute mer) {
		this.startLoc = mer.getStartLoc();
		this.endLoc = mer.getEndLoc();
		this.startTime = this.getLocalTimeFromMillis(mer.getStartTimeInMillis());
		this.endTime = this.getLocalTimeFromMillis(mer.getEndTimeInMillis());
		// The cast truncates, so a route of 29h 59m reports 29.
		this.tatInHours = (int) (mer.getTatInMillis() / 3600000F);
		this.transhipments = mer.getTranshipmentCount();
		// Stops are joined with colons, e.g. A:B:C.
		this.stops = StringUtils.join(mer.getStops(), ":");
	}

	/**
	 * Same split as in ClientPromisedTatOutputFormat: milliseconds are dropped and LocalTime
	 * rejects hours beyond 23. End times arrive already reduced to one day.
	 */
	public LocalTime getLocalTimeFromMillis(final long millis) {
		final int hours = (int) (millis / DateTimeConstants.MILLIS_PER_HOUR);
		final int mins = (int) ((millis % DateTimeConstants.MILLIS_PER_HOUR) / DateTimeConstants.MILLIS_PER_MINUTE);
		final int secs = (int) ((millis % DateTimeConstants.MILLIS_PER_MINUTE) / DateTimeConstants.MILLIS_PER_SECOND);
		return new LocalTime(hours, mins, secs, 0);
	}

	public String getStartLoc() {
		return this.startLoc;
	}

	public String getEndLoc() {
		return this.endLoc;
	}

	public String getStops() {
		return this.stops;
	}

	public LocalTime getStartTime() {
		return this.startTime;
	}

	public LocalTime getEndTime() {
		return this.endTime;
	}

	public int getTatInHours() {
		return this.tatInHours;
	}

	public int getTranshipments() {
		return this.transhipments;
	}

	public void setStartLoc(final String startLoc) {
		this.startLoc = startLoc;
	}

	public void setEndLoc(final String endLoc) {
		this.endLoc = endLoc;
	}

	public void setStops(final String stops) {
		this.stops = stops;
	}

	public void setStartTime(final LocalTime startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final LocalTime endTime) {
		this.endTime = endTime;
	}

	public void setTatInHours(final int tatInHours) {
		this.tatInHours = tatInHours;
	}

	public void setTranshipments(final int transhipments) {
		this.transhipments = transhipments;
	}

}
