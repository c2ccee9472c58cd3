/*
 * Builds a spreadsheet of hop-to-hop arrival offsets for "RZM" vehicle plannings and mails it.
 * main starts a Spring context and loads active hub distances into a lookup keyed by hub-code
 * pair. It then groups plannings by route and keeps only routes with an active schedule plan. For
 * each of those routes it walks the stops and adds up the tat hours from the departure time. It
 * pairs every earlier hop with every later hop into PrimeTripsHopToHopDto rows. sendReport writes
 * those rows to an xlsx file, emails it and deletes the file.
 */
package com.dortavik.finance.common.app;

import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.common.model.Hub;
import com.dortavik.common.model.HubDistance;
import com.dortavik.common.model.RoutePlan;
import com.dortavik.common.model.SchedulePlan;
import com.dortavik.common.model.VehiclePlanning;
import com.dortavik.common.repository.mysql.HubDistanceMySQLRepository;
import com.dortavik.common.repository.mysql.HubMySQLRepository;
import com.dortavik.common.service.RouteService;
import com.dortavik.common.service.VehiclePlanningService;
import com.dortavik.common.util.MailUtils;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ZoomLineHaulTrip {

	public static void main(String[] args) {

		System.out.println("Starting here !!");
		ApplicationContext context =
				new AnnotationConfigApplicationContext(AppConfig.class, DatabaseConfig.class);
		System.out.println("After db config !!");

		VehiclePlanningService vehiclePlanningService =
				context.getBean(VehiclePlanningService.class);
		RouteService routeService = context.getBean(RouteService.class);
		HubDistanceMySQLRepository hubDistanceMySQLRepository =
				context.getBean(HubDistanceMySQLRepository.class);
		HubMySQLRepository hubMySQLRepository = context.getBean(HubMySQLRepository.class);

		List<HubDistance> hubDistanceList = hubDistanceMySQLRepository.findByIsActive(true);

		Map<String, HubDistance> hubToHopMap = new HashMap<>();

		// Each pair is stored under both "SRC-DST" and "DST-SRC", so a route finds its tat in
		// either travel direction; a later row for the same pair replaces an earlier one.
		for (HubDistance hubDistance : hubDistanceList) {
			if (hubDistance.getSource() != null && hubDistance.getDestination() != null) {
				String hopTohop = hubDistance.getSource() + "-" + hubDistance.getDestination();
				String reverseHopToHop = hubDistance.getDestination() + "-" + hubDistance.getSource();
				hubToHopMap.put(hopTohop, hubDistance);
				hubToHopMap.put(reverseHopToHop, hubDistance);
			}
		}

		List<Hub> hubList = (List<Hub>) hubMySQLRepository.findAll();
		Map<Integer, String> hubIdToNameMap = new HashMap<>();
		for (Hub hub : hubList) {
			hubIdToNameMap.put(hub.getId(), hub.getHubCode());
		}
		System.out.println("Hub map " + hubIdToNameMap.size());

		// The window runs from 20 days before the current clock time to 3 days before it.
		DateTime startDate = DateTime.now().minusDays(20);
		DateTime endDate = DateTime.now().minusDays(3);// Set Start and End Date here
		List<VehiclePlanning> vehiclePlanningList = vehiclePlanningService
				.getVehiclePlanningByClientCodeAndTime("RZM", startDate, endDate);

		System.out.println("Vehicle Planning list size is  " + vehiclePlanningList.size());

		Map<Integer, List<VehiclePlanning>> routeIdToPlanningMap = new HashMap<>();
		Map<Integer, Integer> spIdtoRouteIdMap = new HashMap<>();

		// Plannings without a route id are dropped, and each remaining one is appended to its
		// route's list.
		for (VehiclePlanning vehiclePlanning : vehiclePlanningList) {
			if (null != vehiclePlanning.getRouteId()) {
				Integer routeId = vehiclePlanning.getRouteId();
				if (null == routeIdToPlanningMap.get(routeId)) {
					routeIdToPlanningMap.put(routeId, new ArrayList<VehiclePlanning>());
				}
				routeIdToPlanningMap.get(routeId).add(vehiclePlanning);
			}
		}

		System.out.println("Number of different route found " + routeIdToPlanningMap.size());

		Map<Integer, Integer> routeToTimeToTatMap = new HashMap<>();
		Map<Integer, List<RoutePlan>> routePlanMap = new HashMap<>();
		List<PrimeTripsHopToHopDto> primeTripList = new ArrayList<>();
		Integer diffRoute = 0;
		for (Map.Entry<Integer, List<VehiclePlanning>> routeIdToPlanning : routeIdToPlanningMap
				.entrySet()) {

			Integer routeId = routeIdToPlanning.getKey();
			List<VehiclePlanning> planningList = routeIdToPlanning.getValue();
			SchedulePlan schedulePlan = null;
			// If several plannings on a route have active schedule plans, the last one in list
			// order wins; a planning without a schedule plan does not count.
			for (VehiclePlanning vp : planningList) {
				SchedulePlan sp = vp.getSchedulePlan();
				if (sp != null && sp.isActive()) {
					schedulePlan = vp.getSchedulePlan();
				}
			}

			if (null == schedulePlan) {
				continue;
			}
			// Counts only routes that reached this point, meaning routes with an active schedule
			// plan.
			diffRoute = diffRoute + 1;
			Integer spId = schedulePlan.getId();
			List<RoutePlan> routeSequence = routeService.getRouteSequence(routeId);

			Integer routeCount = routeSequence.size();

			List<HopReachTimeDto> hopReachTimeDtoList = new ArrayList<HopReachTimeDto>();
			Time timeOfDipature = schedulePlan.getStandaredTimeOfDipature();
			Integer tat = 0;
			DateTime dateTime = getDatTimeWithTime(timeOfDipature, schedulePlan.getId());
			// The first stop is the departure hop, with tat 0 at the departure time, so the route
			// sequence needs at least one stop.
			HopReachTimeDto hrt = new HopReachTimeDto(routeId, 0,
					routeSequence.get(0).getHub().getHubCode(), dateTime);
			hopReachTimeDtoList.add(hrt);
			// Example: stops A, B and C, where A-B has tat 4.0 and B-C has tat 2.5, give hops at
			// 0, 4 and 6 hours, because intValue truncates 2.5 to 2. A pair missing from the
			// lookup adds nothing, so that hop gets the previous hop's time.
			for (int i = 0; i < routeCount - 1; i++) {
				int j = i + 1;
				String sourceHub = routeSequence.get(i).getHub().getHubCode();
				String destinationHub = routeSequence.get(j).getHub().getHubCode();
				String sourceToDes = sourceHub + "-" + destinationHub;
				if (null != hubToHopMap.get(sourceToDes)) {
					tat = tat + hubToHopMap.get(sourceToDes).getTat().intValue();
				}
				DateTime hopDateTime = dateTime.plusHours(tat);
				HopReachTimeDto hrtd = new HopReachTimeDto(routeId, tat,
						routeSequence.get(j).getHub().getHubCode(), hopDateTime);
				hopReachTimeDtoList.add(hrtd);
			}

			Integer hopCount = hopReachTimeDtoList.size();
			// Every hop is paired with each later hop, so n hops give n(n-1)/2 rows; for example,
			// 3 hops give A-B, A-C and B-C.
			for (int i = 0; i < hopCount - 1; i++) {
				HopReachTimeDto sourceHopReachTimeDto = hopReachTimeDtoList.get(i);
				for (int j = i + 1; j < hopCount; j++) {
					HopReachTimeDto desHopReachTimeDto = hopReachTimeDtoList.get(j);
					PrimeTripsHopToHopDto primeTripsHopToHopDto =
							new PrimeTripsHopToHopDto(sourceHopReachTimeDto, desHopReachTimeDto,
									spId);
					primeTripList.add(primeTripsHopToHopDto);
				}
			}

		}
		System.out.println("Diferent route " + diffRoute);
		sendReport(primeTripList);
		System.out.println("Prime trip dto size is {} " + primeTripList.size());
	}

	private static void sendReport(List<PrimeTripsHopToHopDto> primeTripList) {
		// The path is fixed, so each run overwrites the same file.
		File outputFile = new File("/tmp/placement" + ".xlsx");
		try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
				Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();

			Row row;
			Cell cell;
			Object value;
			int j = 0;
			// The header row and the value columns both come from this one array, so they line up;
			// Java does not promise any order for getDeclaredFields.
			Field[] fields = PrimeTripsHopToHopDto.class.getDeclaredFields();

			row = sheet.createRow(j);

			for (int i = 0; i < fields.length; i++) {
				cell = row.createCell(i);
				cell.setCellValue(fields[i].getName());
			}
			j++;
			for (PrimeTripsHopToHopDto object : primeTripList) {

				row = sheet.createRow(j);

				for (int i = 0; i < fields.length; i++) {
					try {
						cell = row.createCell(i);
						// Each value is read through the bean getter named after the field. If a
						// field has no getter, or its value is null, the error is caught here and
						// the cell stays empty while the row goes on.
						value = new PropertyDescriptor(fields[i].getName(),
								PrimeTripsHopToHopDto.class).getReadMethod().invoke(object);
						// Doubles become numeric cells, and every other value is written as its
						// toString text.
						if (value instanceof Double) {
							cell.setCellValue(((Double) value).doubleValue());
						} else {
							cell.setCellValue(value.toString());
						}
					} catch (Throwable e) {
					}
				}
				j++;
			}

			workbook.write(fileOutputStream);
			// Closed here, so the mailed file is complete; the workbook closes when the try ends.
			fileOutputStream.close();

			MailUtils.sendEmail("reports@mail.example", "<PASSWORD>",
					Arrays.asList("recipient@mail.example"), "[DIRECT VEHICLE REQUIRED]",
					"PFA Vehicle Reverse route Allocation Report", outputFile);
			// Reached only after sendEmail returns, so if mailing fails the file stays on disk.
			Files.delete(Paths.get(outputFile.getAbsolutePath()));

		} catch (FileNotFoundException e) {
			System.out.println("File not found");
			throw new IllegalStateException("Report not sent", e);
		} catch (IOException e) {
			System.out.println("File not converted");
			throw new IllegalStateException("Report not sent", e);

		} catch (Throwable t) {
			System.out.println("Error in parsing input file");
			throw new IllegalStateException("Report not sent", t);
		}
	}

	private static DateTime getDatTimeWithTime(Time time, Integer sp) {

		// Every result is anchored to the same fixed day at midnight in the default time zone, so
		// departure times differ only by time of day.
		DateTime dateTime = new DateTime().withDate(2016, 7, 1).withTimeAtStartOfDay();
		// shift by +5:30 hours in millis
		long millis = time.getTime() + 19800000;
		DateTime actDateTime = dateTime.plus(millis);
		System.out.println("Time  " + time + " and date " + dateTime + " sp " + sp);
		return actDateTime;
	}

}
