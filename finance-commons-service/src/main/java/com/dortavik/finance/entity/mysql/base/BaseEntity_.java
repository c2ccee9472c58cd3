/*
 * Static JPA metamodel for the columns every BaseEntity subclass inherits. The provider fills
 * these fields at startup. Subclass metamodels such as State_ and StateApprover_ extend this
 * class, so queries on those entities can use these attributes.
 */
package com.dortavik.finance.entity.mysql.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.joda.time.DateTime;

@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {

	public static volatile SingularAttribute<BaseEntity, Integer> recordVersionNumber;
	public static volatile SingularAttribute<BaseEntity, DateTime> createdTimestamp;
	public static volatile SingularAttribute<BaseEntity, Long> id;
	public static volatile SingularAttribute<BaseEntity, Boolean> isActive;
	public static volatile SingularAttribute<BaseEntity, DateTime> updatedTimestamp;

}
