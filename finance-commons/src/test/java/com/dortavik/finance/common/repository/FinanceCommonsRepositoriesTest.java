/*
 * Integration tests of the finance repositories against a live database, on one Spring context
 * started before all tests and closed after them. Before each test the trip billing, audit,
 * invoice, missing-trip and POD tables are emptied, so counts start from zero. Rows are then
 * written through repositories or a hand-managed EntityManager transaction. Each test checks what
 * derived, declared and criteria queries return: inclusive ranges, null arguments that drop a
 * filter, audit rows and created-date windows.
 */
package com.dortavik.finance.common.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.common.repository.mysql.HubDistanceMySQLRepository;
import com.dortavik.common.service.RouteService;
import com.dortavik.finance.common.config.FinanceEmailConfig;
import com.dortavik.finance.common.config.FinanceS3Config;
import com.dortavik.finance.common.dto.PODStatusCountDto;
import com.dortavik.finance.common.enums.InvoiceBillingStatus;
import com.dortavik.finance.common.enums.MissingTripsStatus;
import com.dortavik.finance.common.enums.PODStatus;
import com.dortavik.finance.common.enums.TripBillingStatus;
import com.dortavik.finance.common.enums.TripMilestoneEnum;
import com.dortavik.finance.common.model.MissingTripsDetail;
import com.dortavik.finance.common.model.PODTracking;
import com.dortavik.finance.common.model.TripBillingDetail;
import com.dortavik.finance.common.model.TripInvoiceDetail;
import com.dortavik.finance.common.model.UpdateBillingTripDetail;
import com.dortavik.finance.common.repository.custom.MissingTripsDetailCustomMySqlRepository;
import com.dortavik.finance.common.repository.custom.PODTrackingCustomMySqlRepository;
import com.dortavik.finance.common.repository.custom.TripBillingDetailCustomMySqlRepository;
import com.dortavik.finance.common.repository.custom.TripInvoiceDetailCustomMySqlRepository;
import com.dortavik.finance.common.repository.custom.TripsReportCustomMySqlRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;

import org.joda.time.DateTime;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs against the local MariaDB with the shipped schema loaded, on the context that
 * FinanceCommonApp builds.
 */
class FinanceCommonsRepositoriesTest {

  /**
   * Shared by every test; set once in start.
   */
  static AnnotationConfigApplicationContext context;
  static JdbcTemplate jdbc;
  static TripBillingDetailMySqlRepository trips;

  /**
   * Fixed reference instant, so every seeded time and window below is known exactly.
   */
  static final DateTime T0 = new DateTime(2024, 3, 1, 10, 0);

  @BeforeAll
  static void start() {
    // Context built from the two config classes; its repositories and data source serve every
    // test.
    context = new AnnotationConfigApplicationContext(AppConfig.class, DatabaseConfig.class);
    // Raw SQL on the same data source, for cleanup and for reading audit tables that no repository
    // maps.
    jdbc = new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
    // Repository shared by the trip helper and most assertions.
    trips = context.getBean(TripBillingDetailMySqlRepository.class);
  }

  @AfterAll
  static void stop() {
    context.close();
  }

  @BeforeEach
  void clean() {
    // Each table is emptied before every test; the audit table comes before its base table.
    for (String table : Arrays.asList("dortavik_finance.trip_billing_detail_audit",
        "dortavik_finance.trip_billing_detail", "dortavik_finance.trip_invoice_detail",
        "dortavik_finance.missing_trips_detail", "dortavik.pod_tracking")) {
      jdbc.update("delete from " + table);
    }
  }

  /**
   * Saves an active five-hour trip between points 1 and 2 and returns the saved entity with its
   * id; PrePersist sets its created date to now.
   */
  static TripBillingDetail trip(int clientId, DateTime start, TripBillingStatus status,
      PODStatus podStatus) {
    return trips.save(TripBillingDetail.builder().clientId(clientId).startPoint(1).endPoint(2)
        .startTime(start).endTime(start.plusHours(5)).tripBillingStatus(status)
        .podStatus(podStatus).isActive(true).build());
  }

  @Test
  void contextOfFinanceCommonAppHoldsEveryBean() {
    // getBean throws when no bean of a type exists, so the loop stops at the first absent one.
    for (Class<?> type : Arrays.asList(TripBillingDetailMySqlRepository.class,
        HopDistanceMySqlRepository.class, TripsReportCustomMySqlRepository.class,
        PODTrackingCustomMySqlRepository.class, HubDistanceMySQLRepository.class,
        RouteService.class, EntityManagerFactory.class, PlatformTransactionManager.class)) {
      assertNotNull(context.getBean(type));
    }
    // Values come from configuration loaded into the context: 24 and "finance".
    assertEquals(24, context.getBean(FinanceEmailConfig.class).getExpireTimePeriod());
    assertEquals("finance", context.getBean(FinanceS3Config.class).getBucketName());
  }

  @Test
  void startTimeWindowIncludesBothEnds() {
    // Status filter shared by the queries below.
    List<TripBillingStatus> pending = Collections.singletonList(TripBillingStatus.PENDING);
    trip(7, T0, TripBillingStatus.PENDING, null);
    trip(7, T0.plusDays(1), TripBillingStatus.PENDING, null);
    trip(7, T0.plusDays(1).plusMillis(1), TripBillingStatus.PENDING, null);
    trip(7, T0, TripBillingStatus.BD_APPROVED, null);
    // Window T0 to T0 + 1 day: the trips at T0 and T0 + 1 day match, the one 1 ms later does not,
    // and the BD_APPROVED trip fails the status filter, giving 2.
    assertEquals(2, trips.findByClientIdAndStartTimeBetweenAndTripBillingStatusInAndIsActive(7,
        T0, T0.plusDays(1), pending, true).size());
    // A declared query: a single status although the name says "In".
    assertEquals(1, trips.findByClientIdAndTripBillingStatusInAndIsActive(7,
        TripBillingStatus.BD_APPROVED, true).size());
    // End times are T0 + 5 h, T0 + 1 d + 5 h and T0 + 1 d + 5 h + 1 ms, all within the bound, so
    // all three PENDING trips count.
    assertEquals(3, trips.findByClientIdAndEndTimeLessThanEqualAndTripBillingStatusAndIsActive(7,
        T0.plusDays(1).plusHours(5).plusMillis(1), pending, true).size());
  }

  @Test
  void nativeUpdateReachesTheEntityRowsAndSavingWritesAnAuditRow() {
    // One saved row, and so one audit row written through Hibernate.
    TripBillingDetail saved = trip(8, T0, TripBillingStatus.PENDING, null);
    // Modifying queries need an open transaction, so the native update runs inside a
    // TransactionTemplate.
    new TransactionTemplate(context.getBean(PlatformTransactionManager.class))
        .executeWithoutResult(s -> trips.updateTripsInvoiceDetail(BigInteger.valueOf(99), saved.getId()));
    // A fresh read sees invoice 99, so the native update reached the mapped row.
    assertEquals(BigInteger.valueOf(99), trips.findById(saved.getId()).get().getInvoiceId());
    // Exactly one audit row: the native update adds none of its own.
    assertEquals(1, jdbc.queryForObject(
        "select count(*) from dortavik_finance.trip_billing_detail_audit where id = ?", Integer.class,
        saved.getId()));
    // That audit row joins a revision in REVINFO through REV.
    assertEquals(1, jdbc.queryForObject("select count(*) from dortavik.REVINFO r join "
        + "dortavik_finance.trip_billing_detail_audit a on a.REV = r.REV where a.id = ?",
        Integer.class, saved.getId()));
  }

  @Test
  void savingTheCopyOfAnUpdatedBillingDetailUpdatesItsRow() {
    // This table is not emptied between tests, so each run uses its own id below.
    UpdatedTripBillingDetailMySqlRepository updates = context.getBean(UpdatedTripBillingDetailMySqlRepository.class);
    // nanoTime gives a value unlikely to repeat across runs, which isolates the rows of this run.
    BigInteger tripBillingId = BigInteger.valueOf(System.nanoTime());
    UpdateBillingTripDetail saved = updates.save(UpdateBillingTripDetail.builder().tripBillingId(tripBillingId)
        .baseRate(BigDecimal.TEN).build());
    // Copy of the saved row, carrying the same identity.
    UpdateBillingTripDetail copy = saved.getUpdateBillingTripDetail(saved);
    copy.setBaseRate(BigDecimal.ONE);
    // Saving the copy is expected to update the existing row, not insert another.
    updates.save(copy);
    List<UpdateBillingTripDetail> rows = updates.findByTripBillingIdIn(Collections.singletonList(tripBillingId));
    assertEquals(1, rows.size());
    // compareTo ignores scale, so a value read back as 1.00 still equals ONE.
    assertEquals(0, BigDecimal.ONE.compareTo(rows.get(0).getBaseRate()));
  }

  @Test
  void topAndCountByPreInvoiceId() {
    // Three trips: one with pre-invoice 5 and two with 9.
    for (long preInvoiceId : new long[] {5, 9, 9}) {
      TripBillingDetail t = trip(9, T0, TripBillingStatus.PENDING, null);
      t.setPreInvoiceId(BigInteger.valueOf(preInvoiceId));
      // Second save of each trip, now an update that sets the pre-invoice id.
      trips.save(t);
    }
    // Highest pre-invoice id first: 9.
    assertEquals(BigInteger.valueOf(9), trips.findTopByOrderByPreInvoiceIdDesc().getPreInvoiceId());
    assertEquals(2, trips.countByPreInvoiceId(BigInteger.valueOf(9)));
    // An id no trip carries counts 0.
    assertEquals(0, trips.countByPreInvoiceId(BigInteger.valueOf(6)));
  }

  @Test
  void missingTripsByCriteria() {
    // Custom criteria repository, seeded directly through an EntityManager.
    MissingTripsDetailCustomMySqlRepository repository =
        context.getBean(MissingTripsDetailCustomMySqlRepository.class);
    javax.persistence.EntityManager em =
        context.getBean(EntityManagerFactory.class).createEntityManager();
    // A manual transaction, since persist needs one and no repository save is used.
    em.getTransaction().begin();
    em.persist(MissingTripsDetail.builder().vehicleNumber("KA01").currentTripStartTime(T0)
        .distanceBetweenHubs(12.0).missingTripsStatus(MissingTripsStatus.END_POINT_HUB_SAME).build());
    em.persist(MissingTripsDetail.builder().vehicleNumber("KA02").currentTripStartTime(T0.plusDays(2))
        .distanceBetweenHubs(40.0).missingTripsStatus(MissingTripsStatus.END_POINT_HUB_DIFF).build());
    em.getTransaction().commit();
    em.close();
    // All criteria null: no filters, both rows.
    assertEquals(2, repository.getMissingTripsDetailFromCriteria(null, null, null, null, null,
        null, null, null, null, null).size());
    // START window T0 to T0 + 1 d, distance 10 to 20, status SAME: KA02 fails on start time (T0 +
    // 2 d), distance (40) and status.
    List<MissingTripsDetail> found = repository.getMissingTripsDetailFromCriteria(null, null, null,
        null, "START", T0, T0.plusDays(1), 10.0, 20.0, MissingTripsStatus.END_POINT_HUB_SAME);
    assertEquals(1, found.size());
    assertEquals("KA01", found.get(0).getVehicleNumber());
    // An unknown date range drops the time filter.
    assertEquals(1, repository.getMissingTripsDetailFromCriteria(null, null, null, null, "OTHER",
        T0, T0.plusDays(1), 30.0, null, null).size());
  }

  @Test
  void podStatusCountsAndPendingCount() {
    // POD rows are inserted through an EntityManager, then counted by the custom repository.
    PODTrackingCustomMySqlRepository repository = context.getBean(PODTrackingCustomMySqlRepository.class);
    javax.persistence.EntityManager em =
        context.getBean(EntityManagerFactory.class).createEntityManager();
    em.getTransaction().begin();
    // Two PENDING rows and one VERIFIED.
    for (PODStatus status : Arrays.asList(PODStatus.PENDING, PODStatus.PENDING, PODStatus.VERIFIED)) {
      PODTracking pod = new PODTracking();
      pod.setStatus(status);
      pod.setVehicleNumber("HR55W7263");
      em.persist(pod);
    }
    em.getTransaction().commit();
    em.close();
    // Keyed by status name; a repeated name would make toMap throw.
    Map<String, Long> counts = repository.getPODStatusCount().stream().collect(Collectors
        .toMap(PODStatusCountDto::getPodStatus, c -> c.getCount().longValue()));
    assertEquals(2L, counts.get("PENDING"));
    assertEquals(1L, counts.get("VERIFIED"));
    // 2 matches the PENDING rows rather than all three.
    assertEquals(BigInteger.valueOf(2), repository.getPODCount().get(0).getCount());
    // Called only to check that it runs without throwing.
    repository.getPodDetails();
  }

  @Test
  void tripBillingByPodStatusCriteriaAndReport() {
    TripBillingDetailCustomMySqlRepository repository =
        context.getBean(TripBillingDetailCustomMySqlRepository.class);
    // Client 10 has a PENDING-POD trip at T0 and a VERIFIED one at T0 + 3 d; client 11 has a
    // VERIFIED trip at T0.
    trip(10, T0, TripBillingStatus.PENDING, PODStatus.PENDING);
    trip(10, T0.plusDays(3), TripBillingStatus.BD_APPROVED, PODStatus.VERIFIED);
    trip(11, T0, TripBillingStatus.PENDING, PODStatus.VERIFIED);

    // Client 10 with VERIFIED: only the T0 + 3 d trip.
    assertEquals(1, repository.getTripBillingDetailsByPodStatus(10,
        Collections.singletonList(PODStatus.VERIFIED), null, null).size());
    // A null client drops that filter: both VERIFIED trips.
    assertEquals(2, repository.getTripBillingDetailsByPodStatus(null,
        Collections.singletonList(PODStatus.VERIFIED), null, null).size());
    // A null status list drops that filter; the window keeps only client 10's T0 trip.
    assertEquals(1, repository.getTripBillingDetailsByPodStatus(10, null, T0, T0.plusDays(1)).size());

    // A milestone other than START filters on the end time.
    assertEquals(1, repository.getTripBillingDetailFromCriteria(10, null, Collections.singletonList(1),
        null, T0.plusHours(5), T0.plusHours(5), TripMilestoneEnum.END, true, null).size());
    // With no milestone, the T0 + 5 h instant matches no trip, although the T0 trip ends exactly
    // then.
    assertEquals(0, repository.getTripBillingDetailFromCriteria(10, null, null, null,
        T0.plusHours(5), T0.plusHours(5), null, true, null).size());
    // Every seeded trip is active, so asking for inactive ones gives none.
    assertEquals(0, repository.getTripBillingDetailFromCriteria(10, null, null, null, null, null,
        null, false, null).size());

    // Created dates are set to now on save, so a window of now ± 1 h covers the trips just made.
    DateTime now = DateTime.now();
    // PENDING trips starting from T0 for clients 10 and 11: one each.
    assertEquals(2, repository.getTripBillingDetailListForReport(Arrays.asList(10, 11),
        Collections.singletonList(TripBillingStatus.PENDING), "START", T0, null,
        now.minusHours(1), now.plusHours(1), true).size());
    // Every seeded trip ends five hours or more after T0, so this gives none.
    assertEquals(0, repository.getTripBillingDetailListForReport(null, null, "END", null, T0,
        now.minusHours(1), now.plusHours(1), true).size());
  }

  @Test
  void invoiceSearchAndTripsReportOfTheLastFiveDays() {
    javax.persistence.EntityManager em =
        context.getBean(EntityManagerFactory.class).createEntityManager();
    em.getTransaction().begin();
    // Two invoices for client 12 created at T0, one PENDING and one APPROVED.
    for (InvoiceBillingStatus status : Arrays.asList(InvoiceBillingStatus.PENDING,
        InvoiceBillingStatus.APPROVED)) {
      TripInvoiceDetail invoice = new TripInvoiceDetail();
      invoice.setClientId(12);
      invoice.setInvoiceBillingStatus(status);
      invoice.setInvoiceCreationDate(T0);
      invoice.setIsActive(true);
      em.persist(invoice);
    }
    em.getTransaction().commit();
    em.close();
    TripInvoiceDetailCustomMySqlRepository invoices =
        context.getBean(TripInvoiceDetailCustomMySqlRepository.class);
    // A one-instant window T0 to T0 is inclusive, and the status filter leaves the APPROVED
    // invoice.
    assertEquals(1, invoices.getInvoiceDetailFromCriteria(Collections.singletonList(12), T0, T0,
        Collections.singletonList(InvoiceBillingStatus.APPROVED), true).size());
    // Only an upper bound of T0: both invoices.
    assertEquals(2, invoices.getInvoiceDetailFromCriteria(null, null, T0, null, true).size());
    // A lower bound 1 ms after T0 excludes both.
    assertEquals(0, invoices.getInvoiceDetailFromCriteria(null, T0.plusMillis(1), null, null, true).size());

    // Two recent trips for client 13, only one of them PENDING.
    trip(13, T0, TripBillingStatus.PENDING, null);
    trip(13, T0, TripBillingStatus.BD_APPROVED, null);
    TripBillingDetail old = TripBillingDetail.builder().clientId(13).startTime(T0).isActive(true).build();
    // onCreate keeps a created date given beforehand, so this row stays six days old after save.
    old.setCreatedDate(DateTime.now().minusDays(6));
    trips.save(old);
    // Report over client 13, START at T0, PENDING only.
    List<TripBillingDetail> recent = context.getBean(TripsReportCustomMySqlRepository.class)
        .getTripBillingDetailFromCriteria(13, null, null, null, T0, T0, TripMilestoneEnum.START,
            true, Collections.singletonList(TripBillingStatus.PENDING));
    // Only the recent PENDING trip is returned.
    assertEquals(1, recent.size());
    assertEquals(TripBillingStatus.PENDING, recent.get(0).getTripBillingStatus());
  }
}
