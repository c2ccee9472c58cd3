/*
 * Static JPA metamodel for State, filled by the persistence provider. Criteria queries use it to
 * reference State attributes, including those inherited from BaseEntity_.
 */
package com.dortavik.finance.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.entity.mysql.base.BaseEntity_;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(State.class)
public abstract class State_ extends BaseEntity_ {

	public static volatile SingularAttribute<State, String> code;
	public static volatile SingularAttribute<State, String> name;
	public static volatile SingularAttribute<State, String> description;
	/**
	 * A list attribute, so Criteria queries can join from a State to its StateApprover rows.
	 */
	public static volatile ListAttribute<State, StateApprover> stateApprovers;
	public static volatile SingularAttribute<State, EntityType> type;

}
