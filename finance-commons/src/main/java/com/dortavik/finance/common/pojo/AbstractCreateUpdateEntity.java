package com.dortavik.finance.common.pojo;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

/**
 * Created and last-updated dates of an entity, set on insert (a created date given beforehand is
 * kept) and on every update.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class AbstractCreateUpdateEntity {

  @Column(name = "created_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime createdDate;

  @Column(name = "last_updated_date")
  @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
  private DateTime lastUpdatedDate;

  /**
   * Runs once before insert. Both dates come from a single now() call, so a new row's created and
   * last-updated dates are equal unless createdDate was set beforehand.
   */
  @PrePersist
  public void onCreate() {
    lastUpdatedDate = DateTime.now();
    createdDate = createdDate == null ? lastUpdatedDate : createdDate;
  }

  /**
   * Runs before an update is flushed and leaves createdDate untouched.
   */
  @PreUpdate
  public void onUpdate() {
    lastUpdatedDate = DateTime.now();
  }
}
