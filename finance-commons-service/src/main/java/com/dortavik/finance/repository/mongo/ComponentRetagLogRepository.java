/*
 * Spring Data MongoDB repository giving only inherited CRUD and paging for ComponentRetagLog
 * documents keyed by String ids.
 */
package com.dortavik.finance.repository.mongo;

import com.dortavik.finance.entity.mongo.ComponentRetagLog;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ComponentRetagLogRepository extends MongoRepository<ComponentRetagLog, String> {}
