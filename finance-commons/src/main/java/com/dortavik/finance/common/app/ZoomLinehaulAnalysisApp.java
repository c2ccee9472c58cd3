/*
 * Builds a hop graph from recent vehicle plannings in the database and checks requested
 * source-to-destination turnaround entries from an Excel sheet against it, writing the results to
 * a new workbook. main reads the requests, then getHops turns each route with an active schedule
 * plan into timed edges between its stops, and a LinehaulHopGraph is built from those edges. Each
 * request is matched against the graph; when the graph gives nothing, any edge running straight
 * from the source to the destination is used instead. The streaming workbook gets a "graph" sheet
 * with every route the graph holds and an "output" sheet with the matches, and is then saved under
 * a timestamped name.
 */
package com.dortavik.finance.common.app;

import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.common.model.Hub;
import com.dortavik.common.model.HubDistance;
import com.dortavik.common.model.RoutePlan;
import com.dortavik.common.model.SchedulePlan;
import com.dortavik.common.model.VehiclePlanning;
import com.dortavik.common.report.impl.GenericReportGeneratorImpl;
import com.dortavik.common.report.impl.GenericReportReaderImpl;
import com.dortavik.common.repository.mysql.HubDistanceMySQLRepository;
import com.dortavik.common.repository.mysql.HubMySQLRepository;
import com.dortavik.common.service.RouteService;
import com.dortavik.common.service.VehiclePlanningService;
import com.dortavik.common.util.MailUtils;
import com.dortavik.finance.common.dto.zoom.ClientPromisedTat;
import com.dortavik.finance.common.dto.zoom.ClientPromisedTatOutputFormat;
import com.dortavik.finance.common.dto.zoom.LinehaulHopGraph;
import com.dortavik.finance.common.dto.zoom.MixedEdgeRoute;
import com.dortavik.finance.common.dto.zoom.MixedEdgeRouteOutputFormat;
import com.dortavik.finance.common.dto.zoom.RouteEdge;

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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ZoomLinehaulAnalysisApp {

    private static List<RouteEdge> hops;

    public static void main(String args[]) throws Exception{

        SXSSFWorkbook wb = new SXSSFWorkbook();

        // Read data from zoom_linehaul_analysis.xlsx
        List<ClientPromisedTat> cpts = readAllClientPromisedTat("/home/analyst/workspace/finance/finance-commons/src/main/resources/zoom_linehaul_analysis.xlsx", "client_promised_tat");
        // getHops starts its own Spring context and queries the database, so this is the slow step
        // and needs the database configured in AppConfig and DatabaseConfig.
        List<RouteEdge> hops = getHops();
        System.out.println("Hops count " + hops.size());
        LinehaulHopGraph graph = new LinehaulHopGraph(hops, 1, DateTimeConstants.MILLIS_PER_WEEK);
       writeGraphToExcel(graph,
               wb.createSheet("graph"));

        Map<ClientPromisedTat, List<MixedEdgeRoute>> output = new HashMap<>();

        for (ClientPromisedTat cpt: cpts) {
            // A request is always put into the map, even when the fallback also finds nothing, so
            // every request still gets at least one row in the output sheet. Requests that are
            // equal under ClientPromisedTat.equals share one key, and the later one replaces the
            // earlier.
            List<MixedEdgeRoute> validRoutes = graph.getValidRoutes(cpt);
            if (validRoutes == null || validRoutes.isEmpty()) {
                validRoutes = findFirstDirectTrip(cpt, hops);

            }
            output.put(cpt, validRoutes);
        }

        writeOutputToExcel(output, wb.createSheet("output"));

        // The current time in milliseconds goes into the file name, so each run writes a new file
        // instead of overwriting the last one.
        try (FileOutputStream fileOutputStream = new FileOutputStream("/home/analyst/analysis_" + System.currentTimeMillis() + ".xlsx")) {
            wb.write(fileOutputStream);
        } finally {
            // Removes the temporary files the streaming workbook wrote its rows to.
            wb.dispose();
        }
    }

    /**
     * Collects every edge whose source and destination locations equal the request's, not just the
     * first one, in the order of the hop list. It returns an empty list when none match.
     */
    private static List<MixedEdgeRoute> findFirstDirectTrip(ClientPromisedTat cpt, List<RouteEdge> hops) {

        List<MixedEdgeRoute> rList = new ArrayList<>();
        for (RouteEdge r: hops) {
            if (r.getSrcLoc().equals(cpt.getSrc()) && r.getDestLoc().equals(cpt.getDest())) {
                rList.add(new MixedEdgeRoute(r));
            }
        }
        return rList;
    }

    private static void writeGraphToExcel(LinehaulHopGraph graph, String fileName, String graph1) {

    }

    /**
     * WorkbookFactory.create is called with a null password and readOnly set to true, so the input
     * file is only read. The workbook is closed once its rows have been copied into the list.
     * GenericReportReaderImpl returns a raw Collection, which is copied into an ArrayList.
     */
    public static List<ClientPromisedTat> readAllClientPromisedTat(String filename, String sheetName) throws IOException, InvalidFormatException {
        System.out.println("======================  Reading Cnotes: Start  ==============================");
        List<ClientPromisedTat> cList;
        try (Workbook wb = WorkbookFactory.create(new File(filename), null, true)) {
            Sheet sh = wb.getSheet(sheetName);

            Collection c = GenericReportReaderImpl.read(sh, ClientPromisedTat.class);
            cList = new ArrayList<>(c);
        }
        System.out.println("======================  Reading Cnotes: End  ==============================");
        return cList;
    }

    /**
     * Flattens every route list the graph holds into one row per route. Row order follows the
     * iteration order of possibleRoutes.
     */
    private static void writeGraphToExcel(LinehaulHopGraph graph, Sheet sh) {
        List<MixedEdgeRouteOutputFormat> outputFormat = new ArrayList<>();
        for (List<MixedEdgeRoute> merList : graph.possibleRoutes.values()) {
            for (MixedEdgeRoute mer: merList) {
                outputFormat.add(new MixedEdgeRouteOutputFormat(mer));
            }
        }

        GenericReportGeneratorImpl.write(sh, MixedEdgeRouteOutputFormat.class,
                outputFormat);
    }

    /**
     * A request with routes gets one row per route, numbered from 1 by the pre-increment; for
     * example, three routes give the indices 1, 2 and 3. A request with a null or empty list gets
     * a single row built from the request alone. Request order follows the HashMap's key
     * iteration, not the order of the input sheet.
     */
    private static void writeOutputToExcel(Map<ClientPromisedTat, List<MixedEdgeRoute>> options, Sheet sh) {
        List<ClientPromisedTatOutputFormat> outputFormat = new ArrayList<>();
        for (ClientPromisedTat cpt : options.keySet()) {
            List<MixedEdgeRoute> validRoutes = options.get(cpt);
            if (validRoutes == null || validRoutes.isEmpty()) {
                outputFormat.add(new ClientPromisedTatOutputFormat(cpt));

            } else {
                int i = 0;
                for (MixedEdgeRoute mer: validRoutes) {
                    outputFormat.add(new ClientPromisedTatOutputFormat(cpt, mer, ++i));
                }
            }

        }

        GenericReportGeneratorImpl.write(sh, ClientPromisedTatOutputFormat.class,
                outputFormat);
    }

    /**
     * Loads active hub distances and the vehicle plannings for one client code from the last few
     * weeks, then groups the plannings by route. For each route with an active schedule plan, it
     * computes when the vehicle reaches each stop and adds an edge for every ordered pair of stops
     * on that route.
     */
    public static List<RouteEdge> getHops() {
        List<RouteEdge> hops =  new ArrayList<>();

        System.out.println("Starting here !!");
        ApplicationContext context = new AnnotationConfigApplicationContext(AppConfig.class,
                DatabaseConfig.class);
        System.out.println("After db config !!");
        VehiclePlanningService vehiclePlanningService = context.getBean(VehiclePlanningService.class);
        RouteService routeService = context.getBean(RouteService.class);
        HubDistanceMySQLRepository hubDistanceMySQLRepository = context.getBean(HubDistanceMySQLRepository.class);
        HubMySQLRepository hubMySQLRepository = context.getBean(HubMySQLRepository.class);

        // Each distance is stored under both "A-B" and "B-A", so a route can look it up whichever
        // way it runs between the two hubs. A later row with the same key replaces an earlier one.
        List<HubDistance> hubDistanceList = hubDistanceMySQLRepository.findByIsActive(true);
        Map<String , HubDistance> hubToHopMap = new HashMap<>();
        for (HubDistance hubDistance: hubDistanceList) {
            if (hubDistance.getSource() == null || hubDistance.getDestination() ==  null) { continue; }
            String sourceT = changeToT(hubDistance.getSource());
            String destinationT = changeToT(hubDistance.getDestination());
            String hopTohop = sourceT + "-" + destinationT;
            String reverseHopToHop = destinationT + "-" + sourceT;
            hubToHopMap.put(hopTohop, hubDistance);
            hubToHopMap.put(reverseHopToHop, hubDistance);

        }
        List<Hub> hubList = (List<Hub>) hubMySQLRepository.findAll();
        Map<Integer, String> hubIdToNameMap = new HashMap<>();
        for (Hub hub : hubList) {
            hubIdToNameMap.put(hub.getId(), hub.getHubCode());
        }
        System.out.println("Hub map " + hubIdToNameMap.size());
        // The window runs from 20 days before the current time to 3 days before it, both measured
        // when the method runs.
        DateTime startDate = DateTime.now().minusDays(20);
        DateTime endDate = DateTime.now().minusDays(3);
        List<VehiclePlanning> vehiclePlanningList = vehiclePlanningService
                .getVehiclePlanningByClientCodeAndTime("RZM", startDate,
                        endDate);
       System.out.println("Vehicle Planning list size is  " + vehiclePlanningList.size());
        Map<Integer, List<VehiclePlanning>> routeIdToPlanningMap =
                new HashMap<>();
        Map<Integer, SchedulePlan> schedulePlanMap = new HashMap<>();
        // Plannings without a route ID are dropped; the others are grouped into one list per route
        // ID.
        for (VehiclePlanning vehiclePlanning : vehiclePlanningList) {
            if (null == vehiclePlanning.getRouteId()) {
                continue;
            }
                Integer routeId = vehiclePlanning.getRouteId();
                if (null == routeIdToPlanningMap.get(routeId)) {
                    routeIdToPlanningMap.put(routeId, new ArrayList<>());

                }
                routeIdToPlanningMap.get(routeId).add(vehiclePlanning);
        }
        System.out.println("Number of different route found " +
                routeIdToPlanningMap.size());

        Map<Integer, VehiclePlanning> routeIdActiveVehiclePlanningMap = new HashMap<>();
        Map<Integer, Time> routeIdToDepartureTime = new HashMap<>();
        List<Integer> spIds = new ArrayList<>();
        Integer diffRoute = 0;
        for (Map.Entry<Integer, List<VehiclePlanning>> routeIdToPlanning :
                routeIdToPlanningMap.entrySet()) {
            Integer routeId = routeIdToPlanning.getKey();
            List<VehiclePlanning> planningList =
                    routeIdToPlanning.getValue();
            SchedulePlan schedulePlan = null;
            // If several plannings on the route have an active schedule plan, the last one in the
            // list wins. A route with no active plan is skipped below; a planning without a
            // schedule plan does not count.
            for (VehiclePlanning vp : planningList) {
                SchedulePlan sp = vp.getSchedulePlan();
                if (sp != null && sp.isActive()) {
                    schedulePlan = vp.getSchedulePlan();
                }
            }
            // diffRoute counts only the routes that have an active schedule plan, since routes
            // without one are skipped before it is incremented.
            if (null == schedulePlan) {continue;}
            diffRoute++;
            Integer spId = schedulePlan.getId();
            // The first stop is read with get(0), so the route sequence must not be empty, or this
            // throws IndexOutOfBoundsException.
            List<RoutePlan> routeSequence =
                    routeService.getRouteSequence(routeId);
            Integer routeCount = routeSequence.size();

            List<HopReachTimeDto> hopReachTimeDtoList = new ArrayList<>();
            Time timeOfDipature =
                    schedulePlan.getStandaredTimeOfDipature();
            //Get date time with trip time
            Integer tat = 0;
            // The first stop is reached at the departure instant with a cumulative tat of 0.
            long millis = getDatTimeWithTime(timeOfDipature, schedulePlan.getId());
            HopReachTimeDto hrt = new HopReachTimeDto(routeId, 0,
                    changeToT(routeSequence.get(0).getHub().getHubCode()), millis);
            hopReachTimeDtoList.add(hrt);
            // tat adds up along the route, one leg at a time. A leg with no known distance adds 0,
            // so that stop gets the same time as the stop before it. For example, with leg tats of
            // 4 and 6, the stops are reached at 0, 4 and 10 hours, and the third gets millis + 10
            // * 3,600,000.
            for(int i = 0; i < routeCount-1; i++) {
                int j = i+1;
                String sourceHub =
                        changeToT(routeSequence.get(i).getHub().getHubCode());
                String destinationHub =
                        changeToT(routeSequence.get(j).getHub().getHubCode());
                String sourceToDes = sourceHub + "-" + destinationHub;
                if (null != hubToHopMap.get(sourceToDes)) {
                    tat = tat + hubToHopMap.get(sourceToDes).getTat();
                }
                long hopMillis = millis + tat * DateTimeConstants.MILLIS_PER_HOUR;
                HopReachTimeDto hrtd = new HopReachTimeDto(routeId, tat,
                        changeToT(routeSequence.get(j).getHub().getHubCode()), hopMillis);
                hopReachTimeDtoList.add(hrtd);

            }
            Integer hopCount = hopReachTimeDtoList.size();
            // Edges are made for every pair of stops in route order, not just neighbouring stops,
            // so a route with n stops gives n(n-1)/2 edges. Four stops give six edges, each tagged
            // with the schedule plan ID.
            for (int i=0; i< hopCount -1; i++) {
                HopReachTimeDto sourceHopReachTimeDto =
                        hopReachTimeDtoList.get(i);
                for (int j=i+1; j<hopCount; j++) {
                    HopReachTimeDto desHopReachTimeDto =
                            hopReachTimeDtoList.get(j);
                    RouteEdge routeEdge = new RouteEdge(sourceHopReachTimeDto,
                        desHopReachTimeDto, spId);
                    hops.add(routeEdge);
                }

            }
        }
        System.out.println("Diferent route " + diffRoute);
        System.out.println("Prime trip dto size is {} " + hops.size());

        return hops;
    }


    // Replaces the last two characters of a hub code with "T1"
    private static String changeToT(String hubCode) {
        // The hub code must have at least two characters, or substring throws
        // StringIndexOutOfBoundsException; a null code throws NullPointerException. Both the
        // distance keys and the route stops go through this method, so their keys match.
        return hubCode.substring(0, hubCode.length() - 2) + "T1";
    }

    private static void sendReport(List<RouteEdge> primeTripList) {

        try {

            File outputFile = new File("/tmp/placement.xlsx");
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            Workbook workbook = new XSSFWorkbook();
            Sheet sheet = workbook.createSheet();
            int j = 0;
            Field[] fields = RouteEdge.class.getDeclaredFields();
            Row row = sheet.createRow(j);
            for(int i = 0; i < fields.length; i++){
                Cell cell = row.createCell(i);
                cell.setCellValue(fields[i].getName());
            }
            j++;

            for (RouteEdge object: primeTripList) {

                row = sheet.createRow(j);
                for (int i=0; i< fields.length; i++) {
                    try {
                        Cell cell = row.createCell(i);
                        Object value = new PropertyDescriptor(fields[i].getName(), RouteEdge.class).getReadMethod().invoke(object);
                        if(value instanceof Double){
                            cell.setCellValue((Double) value);
                        }else{
                            cell.setCellValue(value.toString());
                        }


                    } catch (Throwable e) {
                    }
                }
                j++;
            }

            workbook.write(fileOutputStream);
            fileOutputStream.close();

            MailUtils.sendEmail("reports@mailer.example", "<MAIL_PASSWORD>", Arrays.asList(new
                            String[]{"recipient@mailer.example"}),
                    "[DIRECT VEHICLE REQUIRED]", "PFA Vehicle Reverse route Allocation Report", outputFile);
            Files.delete(Paths.get(outputFile.getAbsolutePath()));

        } catch(FileNotFoundException e) {
            System.out.println("File not found");
        }  catch(IOException e) {
            System.out.println("File not converted");
        } catch(Throwable t) {
            System.out.println("Error in parsing input file");
        }

    }

    private static long getDatTimeWithTime(Time time, Integer sp) {
        // Only the time of day from the schedule is used, shifted by 5 h 30 min (19,800,000 ms).
        return time.getTime() + DateTimeConstants.MILLIS_PER_HOUR * 5 + 30 * DateTimeConstants.MILLIS_PER_MINUTE;
    }


}
