/*
 * Maps one row of the pod_tracking table: a POD's vehicle, number, status, document type, planned
 * and actual collection hubs, supervisors and drivers, planning ids, times, active flag and
 * document URL. Lombok generates the accessors and toString, and the create/update fields come
 * from the inherited base class. The class also declares two native-query mappings that turn count
 * rows into DTOs instead of entities.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.dto.PODCountDto;
import com.dortavik.finance.common.dto.PODStatusCountDto;
import com.dortavik.finance.common.enums.ClientWarehouseType;
import com.dortavik.finance.common.enums.PODStatus;
import com.dortavik.finance.common.enums.PodDocumentType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.SqlResultSetMappings;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * A native query using "PODStatusCount" must alias its columns exactly as count and podStatus, and
 * PODStatusCountDto needs a constructor taking them in that order; "PODCount" needs only a count
 * column and a one-argument PODCountDto constructor.
 */
@Entity
@Table(name = "pod_tracking")
@SqlResultSetMappings(value = {
    @SqlResultSetMapping(name = "PODStatusCount", classes = @ConstructorResult(targetClass = PODStatusCountDto.class, columns = {
        @ColumnResult(name = "count"),
        @ColumnResult(name = "podStatus")
    })),
    @SqlResultSetMapping(name = "PODCount", classes = @ConstructorResult(targetClass = PODCountDto.class, columns =
    @ColumnResult(name = "count"))
    )
})
@Getter
@Setter
@ToString
public class PODTracking extends AbstractCreateUpdateEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private BigInteger id;

  @Column(name = "vehicle_number")
  private String vehicleNumber;

  @Column(name = "pod_number")
  private String podNumber;

  // Each constant's name is stored as text, so renaming a PODStatus constant leaves existing rows
  // unreadable; the two enum columns below work the same way.
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private PODStatus status;

  @Column(name = "client_warehouse_type")
  @Enumerated(EnumType.STRING)
  private ClientWarehouseType clientWarehouseType;

  @Column(name = "document_type")
  @Enumerated(EnumType.STRING)
  private PodDocumentType podDocumentType;

  @Column(name = "pod_planning_id")
  private BigInteger podPlanningId;

  // Planned hub, supervisor and driver sit beside the actual ones further down so both can be kept
  // on one row; they are plain Integer ids with no JPA association, so nothing is loaded or
  // cascaded.
  @Column(name = "planned_collection_hub")
  private Integer plannedCollectionHub;

  @Column(name = "planned_collection_hub_supervisor")
  private Integer plannedCollectionHubSupervisor;

  @Column(name = "cwh_id")
  private Integer cwhId;

  @Column(name = "planned_collection_driver")
  private Integer plannedCollectionDriver;

  @Column(name = "current_planning_id")
  private BigInteger currentPlanningId;

  @Column(name = "pod_carrying_driver")
  private Integer podCarryingDriver;

  @Column(name = "actual_collection_hub")
  private Integer actualCollectionHub;

  @Column(name = "actual_collection_hub_supervisor")
  private Integer actualCollectionHubSupervisor;

  @Column(name = "submission_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime submissionDate;

  // A boxed Boolean, so this can be null as well as true or false.
  @Column(name = "is_active")
  private Boolean isActive;

  @Column(name = "cwh_reached_time")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime clientWarehouseReachedTime;

  @Column(name = "document_url")
  private String documentURL;
}
