package com.dortavik.finance.zoom.dto;

/**
 * One location mapping of a Zoom user; the element type of ZoomUserLocationDTO's mapping list.
 */
public class ZoomUserLocationMappingDTO {
}
