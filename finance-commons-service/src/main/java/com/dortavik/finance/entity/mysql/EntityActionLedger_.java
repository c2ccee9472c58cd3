/*
 * Static JPA metamodel for EntityActionLedger. The persistence provider fills these static fields
 * at startup, and Criteria queries use them to name the entity's attributes with checked types
 * instead of strings.
 */
package com.dortavik.finance.entity.mysql;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.joda.time.DateTime;

@StaticMetamodel(EntityActionLedger.class)
public abstract class EntityActionLedger_ {

	/**
	 * Each attribute must match an entity field in both name and type. A field added to the entity
	 * without a matching attribute here cannot be referenced this way.
	 */
	public static volatile SingularAttribute<EntityActionLedger, String> fromStateCode;
	public static volatile SingularAttribute<EntityActionLedger, String> entityCode;
	public static volatile SingularAttribute<EntityActionLedger, String> createdBy;
	public static volatile SingularAttribute<EntityActionLedger, String> entityType;
	public static volatile SingularAttribute<EntityActionLedger, DateTime> createdTimestamp;
	public static volatile SingularAttribute<EntityActionLedger, String> fromStateName;
	public static volatile SingularAttribute<EntityActionLedger, Long> id;
	public static volatile SingularAttribute<EntityActionLedger, String> toStateName;
	public static volatile SingularAttribute<EntityActionLedger, String> toStateCode;
	public static volatile SingularAttribute<EntityActionLedger, String> remarks;
	public static volatile SingularAttribute<EntityActionLedger, Boolean> notificationSent;

}
