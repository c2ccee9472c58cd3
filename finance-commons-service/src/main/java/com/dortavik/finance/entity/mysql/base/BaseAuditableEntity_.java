/*
 * Static JPA metamodel for the two audit columns of BaseAuditableEntity. Metamodels of its
 * subclasses inherit these attributes for use in Criteria queries.
 */
package com.dortavik.finance.entity.mysql.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseAuditableEntity.class)
public abstract class BaseAuditableEntity_ extends BaseEntity_ {

	public static volatile SingularAttribute<BaseAuditableEntity, Long> lastUpdatedBy;
	public static volatile SingularAttribute<BaseAuditableEntity, Long> createdBy;

}
