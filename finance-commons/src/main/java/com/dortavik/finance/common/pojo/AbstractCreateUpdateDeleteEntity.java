package com.dortavik.finance.common.pojo;

import javax.persistence.MappedSuperclass;

/**
 * Base of the entities that are created, updated and deleted; keeps the created and last-updated
 * dates.
 */
@MappedSuperclass
public abstract class AbstractCreateUpdateDeleteEntity extends AbstractCreateUpdateEntity {
}
