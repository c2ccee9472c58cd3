/*
 * Holds a user's email, a status string and a list of location mappings; fields start null, and
 * the accessors store and return values unchanged, with no validation or defaults.
 */
package com.dortavik.finance.zoom.dto;

import java.util.List;

public class ZoomUserLocationDTO {
  private String email;
  private List<ZoomUserLocationMappingDTO> zoomUserLocationMappingDTO;
  private String status;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public List<ZoomUserLocationMappingDTO> getZoomUserLocationMappingDTO() {
    return zoomUserLocationMappingDTO;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list show through the getter.
   */
  public void setZoomUserLocationMappingDTO(
      List<ZoomUserLocationMappingDTO> zoomUserLocationMappingDTO) {
    this.zoomUserLocationMappingDTO = zoomUserLocationMappingDTO;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
