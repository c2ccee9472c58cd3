/*
 * Mongo repository for import templates, adding a lookup of the one template stored for an
 * ImportType.
 */
package com.dortavik.finance.repository.mongo;

import com.dortavik.finance.entity.mongo.ImportTemplate;
import com.dortavik.finance.enums.ImportType;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ImportTemplateRepository extends MongoRepository<ImportTemplate, String> {
  ImportTemplate findByType(ImportType importType);
}
