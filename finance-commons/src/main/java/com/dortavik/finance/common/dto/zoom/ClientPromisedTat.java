/*
 * Holds one client's promised turnaround for a source and destination: pickup and delivery cutoffs
 * as milliseconds into a day, plus a day count from which the whole allowed transit window is
 * derived.
 */
package com.dortavik.finance.common.dto.zoom;

public class ClientPromisedTat {

    public String client, src, dest;

    public int tatDays;

    public long pickupTime, deliveryTime;

    public long getPickupTimeInMillis() {
        return pickupTime;
    }

    public long getDeliveryTimeInMillis() {
        return deliveryTime;
    }

    /**
     * Counts the rest of the pickup day, the full days between, and the delivery day up to its
     * cutoff. For example, tatDays 2, pickup 18:00 and delivery 10:00 give 6h + 24h + 10h = 40h.
     * The long literals keep the product in long arithmetic.
     */
    public long getTotalTransitTimeInMillis() {
        return (tatDays - 1) * 86400000l + deliveryTime + (86400000l - pickupTime);
    }

    public String getClient() {
        return client;
    }

    public String getSrc() {
        return src;
    }

    public String getDest() {
        return dest;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public int getTatDays() {
        return tatDays;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setPickupTime(long pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setTatDays(int tatDays) {
        this.tatDays = tatDays;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
