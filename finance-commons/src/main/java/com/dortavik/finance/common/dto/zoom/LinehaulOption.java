/*
 * Wraps an ordered list of hop DTOs carrying full DateTime times. It takes the scheduled start
 * from the first hop, the end from the last, and the transhipment count as hops minus one. Every
 * derived getter needs a non-empty list.
 */
package com.dortavik.finance.common.dto.zoom;

import com.dortavik.finance.common.app.PrimeTripsHopToHopDto;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class LinehaulOption {

	public List<PrimeTripsHopToHopDto> hops;

	public DateTime getScheduledStartTime() {
		return this.hops.get(0).getStartTime();
	}

	public DateTime getScheduledEndTime() {
		final int size = this.hops.size();
		return this.hops.get(size - 1).getEndTime();
	}

	public Long getScheduledTatInMillis() {
		final DateTime scheduledStartTime = this.getScheduledStartTime();
		final DateTime scheduledEndTime = this.getScheduledEndTime();
		return scheduledEndTime.getMillis() - scheduledStartTime.getMillis();
	}

	public int getTranshipmentCount() {
		return this.hops.size() - 1;
	}

	/**
	 * Copies the given list, whereas setHops stores the caller's list as is.
	 */
	public static LinehaulOption getNew(final List<PrimeTripsHopToHopDto> hops) {
		final LinehaulOption opt = new LinehaulOption();
		opt.hops = new ArrayList<>(hops);
		return opt;
	}

	public List<PrimeTripsHopToHopDto> getHops() {
		return this.hops;
	}

	public void setHops(final List<PrimeTripsHopToHopDto> hops) {
		this.hops = hops;
	}

}
