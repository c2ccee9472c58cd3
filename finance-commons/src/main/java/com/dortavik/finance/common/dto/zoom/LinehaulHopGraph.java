/*
 * Precomputes at construction every route that can be chained from the given trip edges, grouped
 * by start and end location. Each client promise is then checked against the stored routes for
 * that pair. buildGraph seeds a queue with every single edge and records each route it dequeues.
 * It extends a route with each edge leaving its end location while the result stays valid, within
 * the transhipment cap and under the duration limit. getValidRoutes only reads the resulting map,
 * so one graph can serve many promises.
 */
package com.dortavik.finance.common.dto.zoom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.joda.time.DateTimeConstants;

public class LinehaulHopGraph {

	/**
	 * getValidRoutes looks routes up with a newly built tuple, so hits depend on the tuple
	 * matching by value.
	 */
	public Map<StartLocEndLocTuple, List<MixedEdgeRoute>> possibleRoutes;

	public LinehaulHopGraph(final Collection<RouteEdge> hops, final int maxTranshipment,
			final long maxDurationInMillis) {
		this.buildGraph(hops, maxTranshipment, maxDurationInMillis);
	}

	/**
	 * Returns null, never an empty list, when the pair is unknown or no route fits.
	 */
	public List<MixedEdgeRoute> getValidRoutes(final ClientPromisedTat cpt) {
		final List<MixedEdgeRoute> retList = new ArrayList<>();

		final StartLocEndLocTuple tuple = new StartLocEndLocTuple(cpt.getSrc(), cpt.getDest());

		final List<MixedEdgeRoute> allRoutes = this.possibleRoutes.get(tuple);

		if ((allRoutes != null) && !allRoutes.isEmpty()) {
			for (final MixedEdgeRoute r : allRoutes) {
				// route time plus the wait from pickup cutoff to the route's departure
				long totalTime =r.getTatInMillis();
				// A route leaving earlier in the day than the cutoff is taken to leave the next
				// day. Pickup 18:00, start 06:00 and a 20h route give -12h + 24h + 20h = 32h,
				// which fits a 40h window.
				totalTime += r.getStartTimeInMillis() - cpt.getPickupTimeInMillis();
				if (r.getStartTimeInMillis() < cpt.getPickupTimeInMillis()) {
					totalTime += DateTimeConstants.MILLIS_PER_DAY;
				}
				// Strict comparison: a route that uses exactly the whole window is dropped.
				if (totalTime < cpt.getTotalTransitTimeInMillis()) {
					retList.add(r);
				}
			}
			if (retList.isEmpty()) {
				return null;
			}
			return retList;
		}
		return null;
	}

	private void buildGraph(final Collection<RouteEdge> hops, int maxTranshipments, final long maxDurationInMillis) {
		// Clamps the cap to 0–2, so stored routes have at most three edges, which bounds the
		// search.
		if (maxTranshipments < 0) {
			maxTranshipments = 0;
		}

		if (maxTranshipments > 2) {
			maxTranshipments = 2;
		}

		final Map<String, List<RouteEdge>> outgoingEdges = this.buildOutgoingEdgeMap(hops);

		final Queue<MixedEdgeRoute> queue = new LinkedList<>();

		// Single edges are stored without the duration check, which applies only to extensions.
		for (final RouteEdge e : hops) {
			queue.add(new MixedEdgeRoute(e));
		}

		this.possibleRoutes = new HashMap<>();

		while (!queue.isEmpty()) {
			final MixedEdgeRoute r = queue.remove();

			List<MixedEdgeRoute> l = this.possibleRoutes.get(r.getTuple());

			if (l == null) {
				l = new ArrayList<>();
				this.possibleRoutes.put(r.getTuple(), l);
			}

			l.add(r);

			final String endLoc = r.getEndLoc();
			final List<RouteEdge> nextPossibleEdges = outgoingEdges.get(endLoc);

			if ((nextPossibleEdges != null) && !nextPossibleEdges.isEmpty()) {
				for (final RouteEdge nextPossibleEdge : nextPossibleEdges) {
					final MixedEdgeRoute newR = new MixedEdgeRoute(r, nextPossibleEdge);
					if (newR.isValid() && (newR.getTranshipmentCount() <= maxTranshipments)
							&& (newR.getTatInMillis() < maxDurationInMillis)) {
						queue.add(newR);
					}
				}
			}
		}
	}

	private Map<String, List<RouteEdge>> buildOutgoingEdgeMap(final Collection<RouteEdge> hops) {
		final Map<String, List<RouteEdge>> outgoingEdges = new HashMap<>();

		for (final RouteEdge e : hops) {
			List<RouteEdge> l = outgoingEdges.get(e.getSrcLoc());

			if (l == null) {
				l = new ArrayList<>();
				outgoingEdges.put(e.getSrcLoc(), l);
			}

			l.add(e);
		}

		return outgoingEdges;
	}

}
