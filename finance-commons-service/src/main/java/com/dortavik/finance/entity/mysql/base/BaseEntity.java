package com.dortavik.finance.entity.mysql.base;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Version;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * Id, version, active flag and timestamps shared by the finance entities; the timestamps are
 * stored as epoch milliseconds, so they order and compare as times.
 */
@Getter
@Setter
@EqualsAndHashCode
@MappedSuperclass
public class BaseEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  /**
   * Hibernate bumps this on each update and rejects an update whose version no longer matches the
   * row.
   */
  @Version
  @Column(name = "record_version_number")
  private Integer recordVersionNumber;

  @Column(name = "created_timestamp")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime createdTimestamp;

  @Column(name = "updated_timestamp")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime updatedTimestamp;

  @Column(name = "is_active")
  private Boolean isActive;

  /**
   * A created timestamp or active flag given beforehand is kept.
   */
  @PrePersist
  public void onCreate() {
    createdTimestamp = createdTimestamp == null ? DateTime.now() : createdTimestamp;
    // Set on insert as well, so a new row has both timestamps.
    updatedTimestamp = DateTime.now();
    isActive = isActive == null ? Boolean.TRUE : isActive;
  }

  @PreUpdate
  public void onUpdate() {
    // Runs only when Hibernate flushes a changed entity; bulk JPQL or SQL updates leave the
    // timestamp unchanged.
    updatedTimestamp = DateTime.now();
  }
}
