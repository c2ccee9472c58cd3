/*
 * Maps one row of the client_route_touch_point_detail table to a JPA entity holding a client route
 * id, a cwhId, a sequence value and two flags; Lombok generates the getters, setters and toString.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Entity
@Table(name = "client_route_touch_point_detail")
public class ClientRouteTouchPointDetail extends AbstractCreateUpdateEntity {

  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer id;

  /**
   * Stored as a plain integer column rather than a JPA association, so loading this entity loads
   * no route.
   */
  @Column(name = "client_route_id")
  private Integer clientRouteId;

  @Column(name = "cwh_id")
  private Integer cwhId;

  @Column(name = "sequence")
  private Integer sequence;

  @Column(name = "document_required")
  private Boolean documentRequired;

  @Column(name = "is_active")
  private Boolean isActive;
}
