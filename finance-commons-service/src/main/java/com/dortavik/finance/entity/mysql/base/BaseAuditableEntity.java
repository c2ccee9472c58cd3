/*
 * Mapped superclass that adds the ids of the creating user and the last updating user to
 * BaseEntity. JPA callbacks fill these ids, the timestamps and the active flag before each insert
 * and update. Both callbacks read the user id from UserContext.current(), so that context must be
 * available on the thread that flushes the entity.
 */
package com.dortavik.finance.entity.mysql.base;

import com.dortavik.finance.context.UserContext;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import lombok.EqualsAndHashCode;

import org.joda.time.DateTime;

@MappedSuperclass
@EqualsAndHashCode(callSuper = true)
public class BaseAuditableEntity extends BaseEntity {

  @Column(name = "created_by")
  private Long createdBy;

  @Column(name = "last_updated_by")
  private Long lastUpdatedBy;

  @Override
  @PrePersist
  public void onCreate() {
    // An id set explicitly before the first save is kept; only a null one is taken from the
    // context.
    createdBy = createdBy != null ? createdBy : UserContext.current().getUserId();
    lastUpdatedBy = UserContext.current().getUserId();
    // These overrides do not call BaseEntity's versions, so the creation time, update time and
    // default isActive of true are set here. A creation time set before saving is kept.
    setCreatedTimestamp((getCreatedTimestamp() == null) ? DateTime.now() : getCreatedTimestamp());
    setUpdatedTimestamp(DateTime.now());
    setIsActive(getIsActive() == null ? true : getIsActive());
  }

  @Override
  @PreUpdate
  public void onUpdate() {
    lastUpdatedBy = UserContext.current().getUserId();
    setUpdatedTimestamp(DateTime.now());
  }

  public Long getCreatedBy() {
    return createdBy;
  }

  public Long getLastUpdatedBy() {
    return lastUpdatedBy;
  }

  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public void setLastUpdatedBy(Long lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }
}
