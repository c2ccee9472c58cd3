/*
 * Plain holder for a single consignment's client, cnote, source, destination and scheduled pickup
 * and delivery, with public fields, matching accessors and no checks.
 */
package com.dortavik.finance.common.dto.zoom;

import org.joda.time.DateTime;

public class Consignment {

	public String client;

	public String cnote;

	public String src;

	public String dest;

	/**
	 * Full Joda DateTime values carrying a date, unlike the milliseconds-into-a-day times used by
	 * the route classes.
	 */
	public DateTime scheduledPickupTime;

	public DateTime scheduledDeliveryTime;

	public String getClient() {
		return client;
	}

	public String getCnote() {
		return cnote;
	}

	public String getSrc() {
		return src;
	}

	public String getDest() {
		return dest;
	}

	public DateTime getScheduledPickupTime() {
		return scheduledPickupTime;
	}

	public DateTime getScheduledDeliveryTime() {
		return scheduledDeliveryTime;
	}

	public void setClient(final String client) {
		this.client = client;
	}

	public void setCnote(final String cnote) {
		this.cnote = cnote;
	}

	public void setSrc(final String src) {
		this.src = src;
	}

	public void setDest(final String dest) {
		this.dest = dest;
	}

	public void setScheduledPickupTime(final DateTime scheduledPickupTime) {
		this.scheduledPickupTime = scheduledPickupTime;
	}

	public void setScheduledDeliveryTime(final DateTime scheduledDeliveryTime) {
		this.scheduledDeliveryTime = scheduledDeliveryTime;
	}

}
