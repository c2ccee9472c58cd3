/*
 * A JPA entity for one row of the trip_billing_detail table, holding a trip's identifiers, enum
 * states, measurements and start and end times. Lombok generates the getters, setters, toString,
 * constructors and builder, and Hibernate Envers writes each change to a matching audit table. A
 * version column gives optimistic locking on updates. getTripBillingDetail builds a partial copy
 * of the detail passed in; it reads nothing from the instance it is called on.
 */
package com.dortavik.finance.common.model;

import com.dortavik.common.enums.VehicleType;
import com.dortavik.finance.common.enums.PODStatus;
import com.dortavik.finance.common.enums.TripBillingSplitType;
import com.dortavik.finance.common.enums.TripBillingStatus;
import com.dortavik.finance.common.enums.TripSupplementType;
import com.dortavik.finance.common.enums.TripType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.joda.time.DateTime;

@Getter
@Setter
@ToString
@Audited
@Entity
@Table(name = "`dortavik_finance`.`trip_billing_detail`")
@AuditTable("`dortavik_finance`.`trip_billing_detail_audit`")
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class TripBillingDetail extends AbstractCreateUpdateEntity implements Cloneable {

  /**
   * The database assigns the id on insert, so a new instance has a null id until it is flushed.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;

  /**
   * No unique or nullable constraint is declared here, so this mapping does not enforce that a
   * trip code appears only once.
   */
  @Column(name = "trip_code")
  private String tripCode;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "client_route_id")
  private Integer clientRouteId;

  @Column(name = "planning_id")
  private BigInteger planningId;

  @Column(name = "route_billing_id")
  private Integer routeBillingId;

  @Column(name = "pre_invoice_id")
  private BigInteger preInvoiceId;

  @Column(name = "created_by")
  private String createdBy;

  @Column(name = "updated_by")
  private String updatedBy;

  @Column(name = "approved_by")
  private String approvedBy;

  @Column(name = "vehicle_number")
  private String vehicleNumber;

  /**
   * Each enum below is stored by constant name, so renaming a constant stops existing rows from
   * loading, while reordering constants is harmless.
   */
  @Column(name = "vehicle_type")
  @Enumerated(EnumType.STRING)
  private VehicleType vehicleType;

  @Column(name = "trip_type")
  @Enumerated(EnumType.STRING)
  private TripType tripType;

  @Column(name = "trip_billing_status")
  @Enumerated(EnumType.STRING)
  private TripBillingStatus tripBillingStatus;

  /**
   * The Java name podStatus differs from the column name, so queries in JPQL must use podStatus.
   */
  @Column(name = "trip_pod_status")
  @Enumerated(EnumType.STRING)
  private PODStatus podStatus;

  @Column(name = "trip_billing_split_type")
  @Enumerated(EnumType.STRING)
  private TripBillingSplitType tripBillingSplitType;

  @Column(name = "trip_supplement_type")
  @Enumerated(EnumType.STRING)
  private TripSupplementType tripSupplementType;

  @Column(name = "invoice_id")
  private BigInteger invoiceId;

  @Column(name = "route_id")
  private Integer routeId;

  @Column(name = "start_point")
  private Integer startPoint;

  @Column(name = "end_point")
  private Integer endPoint;

  @Column(name = "comments")
  private String comments;

  /**
   * This is a Boolean wrapper, so it can be null as well as true or false. Lombok names its getter
   * getIsActive, as the copy method shows.
   */
  @Column(name = "is_active")
  private Boolean isActive;

  @Column(name = "category_split_tag")
  private String categorySplitTag;

  @Column(name = "tag_name")
  private String tagName;

  /**
   * BigDecimal keeps the exact decimal value, but its equals method also compares scale, so 1.0
   * and 1.00 are not equal.
   */
  @Column(name = "fuel_surcharge")
  private BigDecimal fuelSurcharge;

  @Column(name = "current_fuel_value")
  private BigDecimal currentFuelValue;

  @Column(name = "weight")
  private BigDecimal weight;

  /**
   * Both distances are floating-point Doubles, unlike the BigDecimal fields, so sums of them can
   * pick up rounding error.
   */
  @Column(name = "distance_covered")
  private Double distanceCovered;

  @Column(name = "actual_distance")
  private Double actualDistance;

  /**
   * The value is converted by the named Hibernate user type instead of the default mapping for
   * temporal values. Changing that type changes how existing column values are read.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "start_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime startTime;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "end_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime endTime;

  /**
   * The field name differs from the column name temperature_report. The Boolean can be null when
   * no value has been recorded.
   */
  @Column(name = "temperature_report")
  private Boolean temperatureReportGenerated;

  /**
   * When an update finds that another transaction has changed the version, Hibernate rejects it.
   * It increments the version on each successful update.
   */
  @Version private Long version;

  // Builds a new instance carrying over a subset of the given detail's fields.
  public TripBillingDetail getTripBillingDetail(TripBillingDetail tripBillingDetail) {
    // The copy takes the source's id but not its version, createdBy, updatedBy,
    // approvedBy, preInvoiceId, tagName or temperatureReportGenerated; those stay null. It also
    // keeps none of the fields inherited from AbstractCreateUpdateEntity. Mutable values such as
    // DateTime and BigDecimal are shared by reference, not copied.
    return TripBillingDetail.builder()
            .actualDistance(tripBillingDetail.getActualDistance())
            .clientId(tripBillingDetail.getClientId())
            .clientRouteId(tripBillingDetail.getClientRouteId())
            .comments(tripBillingDetail.getComments())
            .currentFuelValue(tripBillingDetail.getCurrentFuelValue())
            .distanceCovered(tripBillingDetail.getDistanceCovered())
            .endPoint(tripBillingDetail.getEndPoint())
            .endTime(tripBillingDetail.getEndTime())
            .fuelSurcharge(tripBillingDetail.getFuelSurcharge())
            .id(tripBillingDetail.getId())
            .invoiceId(tripBillingDetail.getInvoiceId())
            .isActive(tripBillingDetail.getIsActive())
            .planningId(tripBillingDetail.getPlanningId())
            .categorySplitTag(tripBillingDetail.getCategorySplitTag())
            .podStatus(tripBillingDetail.getPodStatus())
            .routeBillingId(tripBillingDetail.getRouteBillingId())
            .routeId(tripBillingDetail.getRouteId())
            .startPoint(tripBillingDetail.getStartPoint())
            .startTime(tripBillingDetail.getStartTime())
            .tripBillingSplitType(tripBillingDetail.getTripBillingSplitType())
            .tripSupplementType(tripBillingDetail.getTripSupplementType())
            .tripBillingStatus(tripBillingDetail.getTripBillingStatus())
            .tripCode(tripBillingDetail.getTripCode())
            .tripType(tripBillingDetail.getTripType())
            .vehicleNumber(tripBillingDetail.getVehicleNumber())
            .vehicleType(tripBillingDetail.getVehicleType())
            .weight(tripBillingDetail.getWeight())
            .build();
  }
}
