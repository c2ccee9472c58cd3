/*
 * Builds one flat report row from a client promise and, optionally, a candidate route, turning
 * millisecond times into Joda LocalTime values and hours. The three-argument constructor first
 * copies the promise fields and then the route's times, length, transhipment count and stops. It
 * then works out how long the shipment waits after the pickup cutoff and how much slack is left
 * before the promised delivery. The one-argument constructor fills only the promise fields,
 * leaving the route fields at their defaults.
 */
package com.dortavik.finance.common.dto.zoom;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalTime;

public class ClientPromisedTatOutputFormat {

	public String client;

	public String cnoteSrc, cnoteDest;

	public LocalTime pickupCutoff;

	public int tatDays;

	public LocalTime deliverCutoff;

	/**
	 * Kept when no route is supplied; the route constructor replaces it with "option" plus the
	 * given number, e.g. option2.
	 */
	public String option = "NO OPTIONS";

	public String stops = "";

	public LocalTime tripStartTime = new LocalTime(0L), tripEndTime = new LocalTime(0L);

	public float tatInHours = 0;

	public int transhipments = 0;

	public float pickupBuffer, deliveryBuffer;

	public ClientPromisedTatOutputFormat(final ClientPromisedTat cpt, final MixedEdgeRoute mer, final int optionNo) {
		this.client = cpt.getClient();
		this.cnoteSrc = cpt.getSrc();
		this.cnoteDest =cpt. getDest();
		this.pickupCutoff = this.getLocalTimeFromMillis(cpt.getPickupTime());
		this.tatDays = cpt.getTatDays();
		this.deliverCutoff = this.getLocalTimeFromMillis(cpt.getDeliveryTime());

		this.option = "option"+optionNo;
		this.tripStartTime = this.getLocalTimeFromMillis(mer.getStartTimeInMillis());
		this.tripEndTime = this.getLocalTimeFromMillis(mer.getEndTimeInMillis());
		// Float division keeps fractions: 27,000,000 ms gives 7.5 hours.
		this.tatInHours = mer.getTatInMillis() / 3600000F;
		this.transhipments = mer.getTranshipmentCount();
		this.stops = StringUtils.join(mer.getStops(), ":");

		// This is the wait from the pickup cutoff to the trip's departure, both as time of day. A
		// departure earlier in the day than the cutoff is taken as the next day's, so pickup 18:00
		// and start 06:00 give -12h + 24h = 12h.
		long bufferInMillis = mer.getStartTimeInMillis() - cpt.getPickupTimeInMillis();
		if(bufferInMillis < 0){
			bufferInMillis += DateTimeConstants.MILLIS_PER_DAY;
		}
		// Long division by an int truncates before widening to float, so a 2.5-hour wait is stored
		// as 2.0.
		this.pickupBuffer = bufferInMillis / DateTimeConstants.MILLIS_PER_HOUR;
		// The promised arrival and the trip arrival are both measured from the start of the pickup
		// day, in the same timeline: the trip leaves after the wait above, next day when wrapped.
		final long absDeliveryTime = cpt.getPickupTimeInMillis()  + cpt.getTotalTransitTimeInMillis();
		final long absTripEndTime = cpt.getPickupTimeInMillis() + bufferInMillis + mer.getTatInMillis();

		// Positive when the trip arrives before the promise. Pickup 18:00 with a 40h window puts
		// the promise at 58h; a 2h wait and a 30h route end at 50h, leaving 8h. A later arrival
		// gives a negative value.
		bufferInMillis = absDeliveryTime - absTripEndTime;
		// Whole-hour difference.
		this.deliveryBuffer = bufferInMillis / DateTimeConstants.MILLIS_PER_HOUR;
	}

	/**
	 * Promise-only row: option stays "NO OPTIONS", stops stays empty, and buffers, hours and
	 * transhipments stay zero.
	 */
	public ClientPromisedTatOutputFormat(final ClientPromisedTat cpt) {
		this.client = cpt.getClient();
		this.cnoteSrc = cpt.getSrc();
		this.cnoteDest =cpt. getDest();
		this.pickupCutoff = this.getLocalTimeFromMillis(cpt.getPickupTime());
		this.tatDays = cpt.getTatDays();
		this.deliverCutoff = this.getLocalTimeFromMillis(cpt.getDeliveryTime());
	}

	/**
	 * Splits a millisecond count into hours, minutes and seconds and drops the millisecond part,
	 * so 66,330,000 gives 18:25:30. Joda's LocalTime rejects hours outside 0–23, so the input must
	 * lie within one day.
	 */
	public LocalTime getLocalTimeFromMillis(final long millis) {
		final int hours = (int) (millis / DateTimeConstants.MILLIS_PER_HOUR);
		final int mins = (int) ((millis % DateTimeConstants.MILLIS_PER_HOUR) / DateTimeConstants.MILLIS_PER_MINUTE);
		final int secs = (int) ((millis % DateTimeConstants.MILLIS_PER_MINUTE) / DateTimeConstants.MILLIS_PER_SECOND);
		return new LocalTime(hours, mins, secs, 0);
	}

	public String getClient() {
		return this.client;
	}

	public String getCnoteSrc() {
		return this.cnoteSrc;
	}

	public String getCnoteDest() {
		return this.cnoteDest;
	}

	public LocalTime getPickupCutoff() {
		return this.pickupCutoff;
	}

	public int getTatDays() {
		return this.tatDays;
	}

	public LocalTime getDeliverCutoff() {
		return this.deliverCutoff;
	}

	public String getOption() {
		return this.option;
	}

	public String getStops() {
		return this.stops;
	}

	public LocalTime getTripStartTime() {
		return this.tripStartTime;
	}

	public float getTatInHours() {
		return this.tatInHours;
	}

	public LocalTime getTripEndTime() {
		return this.tripEndTime;
	}

	public int getTranshipments() {
		return this.transhipments;
	}

	public float getPickupBuffer() {
		return this.pickupBuffer;
	}

	public float getDeliveryBuffer() {
		return this.deliveryBuffer;
	}

	public void setClient(final String client) {
		this.client = client;
	}

	public void setCnoteSrc(final String cnoteSrc) {
		this.cnoteSrc = cnoteSrc;
	}

	public void setCnoteDest(final String cnoteDest) {
		this.cnoteDest = cnoteDest;
	}

	public void setPickupCutoff(final LocalTime pickupCutoff) {
		this.pickupCutoff = pickupCutoff;
	}

	public void setTatDays(final int tatDays) {
		this.tatDays = tatDays;
	}

	public void setDeliverCutoff(final LocalTime deliverCutoff) {
		this.deliverCutoff = deliverCutoff;
	}

	public void setOption(final String option) {
		this.option = option;
	}

	public void setStops(final String stops) {
		this.stops = stops;
	}

	public void setTripStartTime(final LocalTime tripStartTime) {
		this.tripStartTime = tripStartTime;
	}

	public void setTatInHours(final float tatInHours) {
		this.tatInHours = tatInHours;
	}

	public void setTripEndTime(final LocalTime tripEndTime) {
		this.tripEndTime = tripEndTime;
	}

	public void setTranshipments(final int transhipments) {
		this.transhipments = transhipments;
	}

	public void setPickupBuffer(final float pickupBuffer) {
		this.pickupBuffer = pickupBuffer;
	}

	public void setDeliveryBuffer(final float deliveryBuffer) {
		this.deliveryBuffer = deliveryBuffer;
	}

}
