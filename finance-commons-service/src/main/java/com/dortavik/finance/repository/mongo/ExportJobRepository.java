/*
 * Stock Spring Data MongoDB CRUD access to ExportJob documents with String ids.
 */
package com.dortavik.finance.repository.mongo;

import com.dortavik.finance.entity.mongo.ExportJob;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExportJobRepository extends MongoRepository<ExportJob, String> {}
