/*
 * Selects trip billing rows by client, planning id, start and end point, time window, billing
 * status and active flag, and writes a single column, the invoice id, through a native update.
 * Most finders belong to one family. Each shares the client, status-list and active conditions,
 * and varies only in whether the start point, the end point or both are fixed. They also vary in
 * whether startTime or endTime is bounded below, above, on both sides or not at all. Several
 * declared queries match exactly the same rows as a derived sibling with "In" in its name.
 */
package com.dortavik.finance.common.repository;

import com.dortavik.finance.common.enums.TripBillingStatus;
import com.dortavik.finance.common.model.TripBillingDetail;

import java.math.BigInteger;
import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

/**
 * Repository for trip billing rows keyed by BigInteger id. Spring Data derives each finder's query
 * from its method name, so renaming a method changes the query it runs. Parameters bind to the
 * name's conditions strictly in declaration order, not by parameter name; where a name and its
 * parameters disagree, the query is declared with @Query.
 */
public interface TripBillingDetailMySqlRepository extends CrudRepository<TripBillingDetail, BigInteger> {

    /**
     * Takes a single status although the name uses "In", so the query is declared: it matches that
     * status. Declared beside the list overload, so Java picks between the two by argument type.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.tripBillingStatus = ?2 and t.isActive = ?3")
    List<TripBillingDetail> findByClientIdAndTripBillingStatusInAndIsActive(Integer clientGstinId,
                                                                            TripBillingStatus tripBillingStatus,
                                                                            Boolean isActive);

    /**
     * Derived query with tripBillingStatus IN the list, so a trip matches if its status equals any
     * element; a one-element list gives the same rows as the single-status overload above.
     */
    List<TripBillingDetail> findByClientIdAndTripBillingStatusInAndIsActive(Integer clientGstinId,
                                                                            List<TripBillingStatus> tripBillingStatusList,
                                                                            Boolean isActive);

    /**
     * Same filter as the list overload above with an extra equality on planningId, which is taken
     * as the second argument, between the client id and the status list.
     */
    List<TripBillingDetail> findByClientIdAndPlanningIdAndTripBillingStatusInAndIsActive(Integer clientGstinId, BigInteger planningId,
                                                                                         List<TripBillingStatus> tripBillingStatus,
                                                                                         Boolean isActive);

    /**
     * Filters on status alone, so inactive rows are returned too, unlike most finders here.
     */
    List<TripBillingDetail> findByTripBillingStatus(TripBillingStatus status);

    List<TripBillingDetail> findByInvoiceId(BigInteger invoiceId);

    /**
     * ClientRouteIdIsNull consumes no argument, so clientId is the only parameter; returns that
     * client's trips that have no client route set.
     */
    List<TripBillingDetail> findByClientIdAndClientRouteIdIsNull(Integer clientId);

    /**
     * Trips linked to any of the given invoice ids, fetched in one query instead of one call per
     * invoice.
     */
    List<TripBillingDetail> findByInvoiceIdIn(List<BigInteger> invoiceIds);

    /**
     * Ids with no row are simply absent, so the result can be shorter than the input, and nothing
     * orders it by input position.
     */
    List<TripBillingDetail> findByIdIn(List<BigInteger> ids);

    /**
     * Like findByIdIn, but rows whose isActive differs from the flag passed are left out.
     */
    List<TripBillingDetail> findByIdInAndIsActive(List<BigInteger> ids, Boolean isActive);

    /**
     * Parameters follow the order of the name: ids, then isActive, then the single status, which
     * is compared by equality.
     */
    List<TripBillingDetail> findByIdInAndIsActiveAndTripBillingStatus(List<BigInteger> ids, Boolean isActive,
                                                                      TripBillingStatus status);

    /**
     * Of the given ids, keeps only trips not yet linked to an invoice; InvoiceIdIsNull consumes no
     * argument.
     */
    List<TripBillingDetail> findByIdInAndInvoiceIdIsNull(List<BigInteger> ids);

    /**
     * Rows with the given active flag whose distanceCovered has not been filled in.
     */
    List<TripBillingDetail> findByIsActiveAndDistanceCoveredIsNull(Boolean isActive);

    /**
     * LessThan is strict, so a trip starting exactly at thresholdTime is excluded: with a
     * threshold of 10:00, a trip starting at 09:59 is returned and one starting at 10:00 is not.
     */
    List<TripBillingDetail> findByStartTimeLessThanAndIsActiveAndDistanceCoveredIsNull(DateTime
                                                                                               thresholdTime,
                                                                                       Boolean isActive);

    List<TripBillingDetail> findByPlanningIdInAndIsActive(List<BigInteger> planningIds, Boolean isActive);

    /**
     * The caller must run this inside a transaction, since Spring Data modifying queries fail
     * without one. As a native statement it writes straight to the table and bypasses the
     * persistence context, so a TripBillingDetail already loaded in that context keeps its old
     * invoice id until refreshed. ?1 is the new invoice id and ?2 the row id, matching the
     * parameter order. An id with no row updates nothing and raises no error.
     */
    @Modifying
    @Query(nativeQuery = true, value = "UPDATE `dortavik`.`trip_billing_detail` SET invoice_id = (?1) WHERE id = (?2);")
    void updateTripsInvoiceDetail(BigInteger invoiceId, BigInteger id);

    /**
     * Returns a single entity: null when no row has this planning id, while Spring Data throws
     * when more than one row matches, so it only works where at most one row carries the planning
     * id.
     */
    TripBillingDetail findByPlanningId(BigInteger planningId);

    /**
     * Between consumes two arguments, so startDate and endDate bound startTime inclusively at both
     * ends: with 10:00 and 12:00, trips starting at 10:00, 11:30 or 12:00 match and one starting
     * at 12:01 does not.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndStartTimeBetweenAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime startDate, DateTime endDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * Same shape as the startTime version above, but startDate and endDate bound endTime,
     * inclusive at both ends, despite their names.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndEndTimeBetweenAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime startDate, DateTime endDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * startDate is the inclusive lower bound on startTime; no upper bound applies.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndStartTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime startDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * Here startDate is the inclusive upper bound on startTime, not a lower one, so trips starting
     * at or before it match.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndStartTimeLessThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime startDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * One EndTime condition: endDate is its inclusive upper bound.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndEndTimeLessThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime endDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * Drops the time condition entirely and returns every trip of the client between these two
     * points that has a listed status and the given active flag.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                                    Integer startPoint,
                                                                                                    Integer endPoint,
                                                                                                    List<TripBillingStatus> statuses,
                                                                                                    Boolean isActive);

    /**
     * Fixes only the start point, so any end point matches; startDate and endDate bound startTime
     * inclusively.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndStartTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer startPoint, DateTime startDate, DateTime endDate, List<TripBillingStatus> statuses,
                                                                                                             Boolean isActive);

    /**
     * Start point fixed and any end point allowed; startDate and endDate are the inclusive bounds
     * on endTime.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer startPoint, DateTime startDate, DateTime endDate, List<TripBillingStatus> statuses,
                                                                                                          Boolean isActive);

    /**
     * Uses TripBillingStatus without "In" while taking a list, so the query is declared: it matches
     * any of the statuses.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.startPoint = ?2 and t.startTime >= ?3 and t.tripBillingStatus in ?4 and t.isActive = ?5")
    List<TripBillingDetail> findByClientIdAndStartPointAndStartTimeGreaterThanEqualAndTripBillingStatusAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate,
            List<TripBillingStatus> statuses, Boolean isActive);

    /**
     * Declared because the name lacks "In" while taking a list. The third argument, named
     * startDate, is the inclusive lower bound on endTime, giving the same rows as the derived
     * EndTimeGreaterThanEqual "In" method with a start point further down.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.startPoint = ?2 and t.endTime >= ?3 and t.tripBillingStatus in ?4 and t.isActive = ?5")
    List<TripBillingDetail> findByClientIdAndStartPointAndEndTimeGreaterThanEqualAndTripBillingStatusAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate,
            List<TripBillingStatus> statuses, Boolean isActive);

    /**
     * Both points fixed; startDate is the inclusive lower bound on endTime, so trips finishing at
     * or after it match.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndPointAndEndTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, Integer endPoint, DateTime startDate,
            List<TripBillingStatus> billingStatuses, Boolean isActive);

    /**
     * startDate is the inclusive upper bound on startTime despite its name.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndStartTimeLessThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate, List<TripBillingStatus> statuses,
            Boolean isActive);

    /**
     * Declared for the same missing "In". The third argument, named startDate, is the inclusive
     * upper bound on endTime, giving the same rows as the derived "In" sibling that takes endDate
     * further down.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.startPoint = ?2 and t.endTime <= ?3 and t.tripBillingStatus in ?4 and t.isActive = ?5")
    List<TripBillingDetail> findByClientIdAndStartPointAndEndTimeLessThanEqualAndTripBillingStatusAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate, List<TripBillingStatus> statuses,
            Boolean isActive);

    /**
     * Start point fixed, with no time condition.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer startPoint, List<TripBillingStatus> statuses, Boolean isActive);

    /**
     * End point fixed and any start point allowed; startDate and endDate bound startTime
     * inclusively.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndStartTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, DateTime endDate, List<TripBillingStatus> statuses,
                                                                                                           Boolean isActive);

    /**
     * End point fixed; both dates bound endTime inclusively.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndEndTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, DateTime endDate, List<TripBillingStatus> statuses,
                                                                                                        Boolean isActive);

    /**
     * End point fixed; startDate is the inclusive lower bound on startTime.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndStartTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, List<TripBillingStatus> statuses,
                                                                                                                 Boolean isActive);

    /**
     * End point fixed; startDate is the inclusive lower bound on endTime.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndEndTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, List<TripBillingStatus> statuses,
                                                                                                               Boolean isActive);

    /**
     * End point fixed; startDate is the inclusive upper bound on startTime.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndStartTimeLessThanEqualAndTripBillingStatusInAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, List<TripBillingStatus> statuses,
                                                                                                                 Boolean isActive);

    /**
     * Declared for the missing "In"; startDate is the inclusive upper bound on endTime. Its query
     * text is identical to the doubled-"And" method further down, so both return the same rows.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.endPoint = ?2 and t.endTime <= ?3 and t.tripBillingStatus in ?4 and t.isActive = ?5")
    List<TripBillingDetail> findByClientIdAndEndPointAndEndTimeLessThanEqualAndTripBillingStatusAndIsActive(Integer clientId
            , Integer endPoint, DateTime startDate, List<TripBillingStatus> statuses,
                                                                                                               Boolean isActive);

    /**
     * End point fixed, with no time condition.
     */
    List<TripBillingDetail> findByClientIdAndEndPointAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                       Integer endPoint,
                                                                                       List<TripBillingStatus> statuses,
                                                                                       Boolean isActive);

    /**
     * Declared for the missing "In"; endDate is the inclusive upper bound on endTime. The derived
     * "In" method at the end of the file takes the same parameters and matches the same rows.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.endTime <= ?2 and t.tripBillingStatus in ?3 and t.isActive = ?4")
    List<TripBillingDetail> findByClientIdAndEndTimeLessThanEqualAndTripBillingStatusAndIsActive(Integer clientId,
                                                                                                 DateTime endDate,
                                                                                                 List<TripBillingStatus> statuses,
                                                                                                 Boolean isActive);

    /**
     * Client-wide, with no point condition; startDate is the inclusive upper bound on startTime.
     */
    List<TripBillingDetail> findByClientIdAndStartTimeLessThanEqualAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                                   DateTime startDate,
                                                                                                   List<TripBillingStatus> statuses,
                                                                                                   Boolean isActive);

    /**
     * endDate here is the inclusive lower bound on endTime, so trips ending at or after it match.
     */
    List<TripBillingDetail> findByClientIdAndEndTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                                      DateTime endDate,
                                                                                                      List<TripBillingStatus> statuses,
                                                                                                      Boolean isActive);


    /**
     * Client-wide; startDate is the inclusive lower bound on startTime.
     */
    List<TripBillingDetail> findByClientIdAndStartTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                                  DateTime startDate,
                                                                                                  List<TripBillingStatus> statuses,
                                                                                                  Boolean isActive);

    /**
     * Client-wide; both dates bound endTime inclusively.
     */
    List<TripBillingDetail> findByClientIdAndEndTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                             DateTime startDate,
                                                                                             DateTime endDate, List<TripBillingStatus> statuses,
                                                                                             Boolean isActive);

    /**
     * Client-wide; both dates bound startTime inclusively.
     */
    List<TripBillingDetail> findByClientIdAndStartTimeBetweenAndTripBillingStatusInAndIsActive(Integer clientId
            , DateTime startDate, DateTime endDate, List<TripBillingStatus> statuses,
                                                                                          Boolean isActive);

    /**
     * Derived counterpart of the declared start-point, startTime-from query above; both apply the
     * same five conditions and return the same rows.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndStartTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate, List<TripBillingStatus> statuses,
            Boolean isActive);

    /**
     * Derived counterpart of the declared start-point, endTime-from query above; startDate is the
     * inclusive lower bound on endTime.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndTimeGreaterThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startPoint, DateTime startDate, List<TripBillingStatus> statuses,
            Boolean isActive);
    /**
     * Derived counterpart of the declared start-point, endTime-upto query above; endDate is the
     * inclusive upper bound on endTime.
     */
    List<TripBillingDetail> findByClientIdAndStartPointAndEndTimeLessThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer startpoint, DateTime endDate,
            List<TripBillingStatus> statuses, Boolean isActive);

    /**
     * The doubled "And" in the name is kept as written, so the query is declared; endDate is the
     * inclusive upper bound on endTime.
     */
    @Query("select t from TripBillingDetail t where t.clientId = ?1 and t.endPoint = ?2 and t.endTime <= ?3 and t.tripBillingStatus in ?4 and t.isActive = ?5")
    List<TripBillingDetail> findByClientIdAndAndEndPointAndEndTimeLessThanEqualAndTripBillingStatusInAndIsActive(
            Integer clientId, Integer endPoint, DateTime endDate,
            List<TripBillingStatus> statuses, Boolean isActive);

    /**
     * endDate is the single, inclusive upper bound on endTime.
     */
    List<TripBillingDetail> findByClientIdAndEndTimeLessThanEqualAndTripBillingStatusInAndIsActive(Integer clientId,
                                                                                                   DateTime endDate,
                                                                                                   List<TripBillingStatus> statuses,
                                                                                                   Boolean isActive);
    /**
     * Trips whose planning id is any of those given, with no active filter, unlike
     * findByPlanningIdInAndIsActive.
     */
    List<TripBillingDetail> findByPlanningIdIn(List<BigInteger> planningIds);

    /**
     * Sorts all rows by preInvoiceId descending and returns the first one, the row with the
     * largest preInvoiceId; returns null when the table is empty.
     */
    TripBillingDetail findTopByOrderByPreInvoiceIdDesc();

    /**
     * Number of rows sharing this pre-invoice id, which is zero when there are none.
     */
    Integer countByPreInvoiceId(BigInteger preInvoiceId);
}
