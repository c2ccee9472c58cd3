package com.dortavik.finance.common.dto.zoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.common.report.impl.GenericReportGeneratorImpl;
import com.dortavik.common.report.impl.GenericReportReaderImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class LinehaulRulesTest {

  /**
   * One hour in milliseconds; the helpers below take whole hours.
   */
  static final long HOUR = 3_600_000L;

  /**
   * The arguments are trip, from, to, departure hour and duration in hours.
   */
  static RouteEdge edge(String trip, String from, String to, long startHour, long hours) {
    return new RouteEdge(trip, from, to, startHour * HOUR, hours * HOUR);
  }

  static ClientPromisedTat promise(String src, String dest, int tatDays, long pickupHour, long deliveryHour) {
    ClientPromisedTat cpt = new ClientPromisedTat();
    cpt.setClient("RZM");
    cpt.setSrc(src);
    cpt.setDest(dest);
    cpt.setTatDays(tatDays);
    cpt.setPickupTime(pickupHour * HOUR);
    cpt.setDeliveryTime(deliveryHour * HOUR);
    return cpt;
  }

  @Test
  void graphCapsTranshipmentsAndDuration() {
    List<RouteEdge> chain = Arrays.asList(edge("t1", "A", "B", 1, 1), edge("t2", "B", "C", 3, 1),
        edge("t3", "C", "D", 5, 1));
    LinehaulHopGraph oneStop = new LinehaulHopGraph(chain, 1, 7 * 24 * HOUR);
    assertTrue(oneStop.possibleRoutes.containsKey(new StartLocEndLocTuple("A", "C")));
    assertNull(oneStop.possibleRoutes.get(new StartLocEndLocTuple("A", "D")));
    // More than two transhipments are never allowed.
    assertTrue(new LinehaulHopGraph(chain, 9, 7 * 24 * HOUR).possibleRoutes
        .containsKey(new StartLocEndLocTuple("A", "D")));
    // A - B - C takes 1 h, a 1 h wait and 1 h: three hours reach the limit and are dropped.
    assertNull(new LinehaulHopGraph(chain, 2, 3 * HOUR).possibleRoutes.get(new StartLocEndLocTuple("A", "C")));
  }

  @Test
  void aRevisitedLocationOrARepeatedTripIsNoRoute() {
    // The trip t1 appears twice, so A to C would reuse it, and A to B to A would revisit A.
    LinehaulHopGraph graph = new LinehaulHopGraph(Arrays.asList(edge("t1", "A", "B", 1, 1),
        edge("t2", "B", "A", 3, 1), edge("t1", "B", "C", 3, 1)), 2, 7 * 24 * HOUR);
    assertNull(graph.possibleRoutes.get(new StartLocEndLocTuple("A", "A")));
    assertNull(graph.possibleRoutes.get(new StartLocEndLocTuple("A", "C")));
    assertEquals(1, graph.possibleRoutes.get(new StartLocEndLocTuple("A", "B")).size());
  }

  @Test
  void promisesCountTheWaitAndRefuseARouteEqualToThem() {
    LinehaulHopGraph graph = new LinehaulHopGraph(Arrays.asList(edge("t1", "A", "B", 8, 4)), 1, 7 * 24 * HOUR);
    // Pickup cut-off 06:00, the trip leaves 08:00 and takes 4 h: 6 h in all. A same-day promise
    // (tatDays 0) to 13:00 gives 7 h; one to 12:00 is exactly 6 h, which is refused.
    assertEquals(1, graph.getValidRoutes(promise("A", "B", 0, 6, 13)).size());
    assertNull(graph.getValidRoutes(promise("A", "B", 0, 6, 12)));
    // A cut-off of 10:00 misses the 08:00 trip: it waits for the next day's (26 h in all), which a
    // promise of 25 h does not allow and one of 27 h does.
    assertNull(graph.getValidRoutes(promise("A", "B", 1, 10, 11)));
    assertEquals(1, graph.getValidRoutes(promise("A", "B", 1, 10, 13)).size());
    // There is no edge from B, so the result is null, not an empty list.
    assertNull(graph.getValidRoutes(promise("B", "A", 3, 10, 13)));

    // The delivery buffer is what the route leaves of the promise: 7 - 6 = 1 h, and 27 - 26 = 1 h
    // for the next day's trip.
    MixedEdgeRoute route = graph.getValidRoutes(promise("A", "B", 0, 6, 13)).get(0);
    assertEquals(1, new ClientPromisedTatOutputFormat(promise("A", "B", 0, 6, 13), route, 1).deliveryBuffer);
    assertEquals(1, new ClientPromisedTatOutputFormat(promise("A", "B", 1, 10, 13), route, 1).deliveryBuffer);
  }

  @Test
  void genericWriterAndReaderUseTheHeaderAsFieldNames() throws Exception {
    try (XSSFWorkbook workbook = new XSSFWorkbook()) {
      Sheet sheet = workbook.createSheet();
      ClientPromisedTat blankDest = promise("A", null, 2, 6, 12);
      GenericReportGeneratorImpl.write(sheet, ClientPromisedTat.class, Arrays.asList(promise("A", "B", 1, 6, 13), blankDest));
      assertEquals("client", sheet.getRow(0).getCell(0).getStringCellValue());
      // Column 4 is pickupTime, written as milliseconds: 6 h is 21,600,000.
      assertEquals(6 * HOUR, (long) sheet.getRow(1).getCell(4).getNumericCellValue());
      // A header with no matching field is ignored on read.
      sheet.getRow(0).createCell(6).setCellValue("unknownColumn");
      // A text "3" in the numeric tatDays column is still read as 3.
      sheet.getRow(1).createCell(3).setCellValue("3");

      List<ClientPromisedTat> read = new ArrayList<>(GenericReportReaderImpl.read(sheet, ClientPromisedTat.class));
      assertEquals(2, read.size());
      assertEquals("B", read.get(0).getDest());
      assertEquals(3, read.get(0).getTatDays());
      assertEquals(13 * HOUR, read.get(0).getDeliveryTime());
      // An empty dest cell reads back as null, not "".
      assertNull(read.get(1).getDest());
      assertEquals(2, read.get(1).getTatDays());
    }
  }
}
