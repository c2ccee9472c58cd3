/*
 * Describes a path from a source hub to a destination hub as an ordered sequence of Vertex
 * entries, with its TAT, total distance and direct distance. Both ends are held as a hub code and
 * a numeric id, and the constructor fills the missing half of each pair from the two lookup maps
 * passed in.
 */
package com.dortavik.finance.common.app;

import java.util.LinkedList;
import java.util.Map;

import lombok.ToString;

@ToString
public class SourceDestinationPathDto {

    private Integer sourceId;

    private String source;

    private Integer destinationId;

    private String destination;

    private Double tat;
    
    
    private LinkedList<Vertex> sequenceList;
    
    
    private Double totalDistance;
    
    private Double directDistance;




    public Integer getSourceId() {
  	return sourceId;
    }




    public String getSource() {
  	return source;
    }




    public Integer getDestinationId() {
  	return destinationId;
    }




    public String getDestination() {
  	return destination;
    }




    public Double getTat() {
  	return tat;
    }




    public LinkedList<Vertex> getSequenceList() {
  	return sequenceList;
    }




    public void setSourceId(Integer sourceId) {
  	this.sourceId = sourceId;
    }




    public void setSource(String source) {
  	this.source = source;
    }




    public void setDestinationId(Integer destinationId) {
  	this.destinationId = destinationId;
    }




    public void setDestination(String destination) {
  	this.destination = destination;
    }




    public void setTat(Double tat) {
  	this.tat = tat;
    }




    public void setSequenceList(LinkedList<Vertex> sequenceList) {
  	this.sequenceList = sequenceList;
    }




    /**
     * The source id comes from the code-to-id map and the destination code from the id-to-code
     * map; a hub missing from its map leaves that value null rather than failing. The path list is
     * stored as given, so later changes to it show here.
     */
    public SourceDestinationPathDto(String sourceHub,
  	    LinkedList<Vertex> path,
  	    Map<String, Integer> hubCodeToIdMap,
  	    Map<Integer, String> idToHubCodeMap,
  	    Integer desinationId,
  	    Double tat,
  	    Double totalDistance,
  	    Double directDistance) {
        sourceId = hubCodeToIdMap.get(sourceHub);
        destinationId = desinationId;
        source = sourceHub;
        destination = idToHubCodeMap.get(desinationId);
        this.sequenceList = path;
        this.tat = tat;
        this.totalDistance=totalDistance;
        this.directDistance=directDistance;

    }




    public Double getTotalDistance() {
        return totalDistance;
    }




    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }




    public Double getDirectDistance() {
        return directDistance;
    }




    public void setDirectDistance(Double directDistance) {
        this.directDistance = directDistance;
    }
}
