/*
 * Static JPA metamodel for StateApprover, filled by the persistence provider. It extends
 * BaseEntity_, so queries on approvers can also reach the inherited id, timestamp, version and
 * active attributes.
 */
package com.dortavik.finance.entity.mysql;

import com.dortavik.finance.entity.mysql.base.BaseEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(StateApprover.class)
public abstract class StateApprover_ extends BaseEntity_ {

	public static volatile SingularAttribute<StateApprover, State> fromState;
	public static volatile SingularAttribute<StateApprover, State> toState;
	public static volatile SingularAttribute<StateApprover, Integer> approvalTat;
	public static volatile SingularAttribute<StateApprover, String> approverRoleCode;

}
