/*
 * Derived queries over import log documents; Spring Data turns each method name into filters on
 * creator, import type, status, creation time, the additionalParam field and the active flag. The
 * per-user listing queries return newest first. They come in pairs, with and without the
 * additionalParam filter, each paired with a count method over the same conditions.
 */
package com.dortavik.finance.repository.mongo;

import com.dortavik.finance.entity.mongo.ImportLog;
import com.dortavik.finance.enums.ImportStatus;
import com.dortavik.finance.enums.ImportType;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface ImportLogRepository extends PagingAndSortingRepository<ImportLog, String> {
  /**
   * One user's active logs of the given types with a matching additionalParam, newest first.
   */
  List<ImportLog> findByCreatedByAndImportTypeInAndAdditionalParamAndIsActiveIsTrueOrderByCreatedAtDesc(
      String username, List<ImportType> importTypes, String additionalParam);

  List<ImportLog> findByCreatedByAndImportTypeInAndIsActiveIsTrueOrderByCreatedAtDesc(String username,
      List<ImportType> importTypes);

  /**
   * Arguments bind by position, not by name, so reconFile fills the additionalParam condition; the
   * Pageable cuts the already date-sorted result down to one page.
   */
  List<ImportLog> findByCreatedByAndCreatedAtBetweenAndImportTypeInAndAdditionalParamAndIsActiveIsTrueOrderByCreatedAtDesc(
      String username, Date createdFrom, Date createdTo, List<ImportType> importTypes, String reconFile, Pageable pageable);

  List<ImportLog> findByCreatedByAndCreatedAtBetweenAndImportTypeInAndIsActiveIsTrueOrderByCreatedAtDesc(String username,
      Date createdFrom, Date createdTo, List<ImportType> importTypes, Pageable pageable);

  /**
   * Count twin of the paged query above with the same filters, so a total can be reported beside a
   * page; reconFile again binds to additionalParam.
   */
  Long countByCreatedByAndCreatedAtBetweenAndImportTypeInAndAdditionalParamAndIsActiveIsTrueOrderByCreatedAtDesc(String username,
      Date createdFrom, Date createdTo, List<ImportType> importTypes, String reconFile);

  Long countByCreatedByAndCreatedAtBetweenAndImportTypeInAndIsActiveIsTrueOrderByCreatedAtDesc(String username,
      Date createdFrom, Date createdTo, List<ImportType> importTypes);

  /**
   * Unlike the per-user queries, this count ignores the active flag and the creator.
   */
  Long countByImportTypeAndStatusIn(ImportType importType, List<ImportStatus> statuses);

  Long countByImportTypeAndStatusInAndAdditionalParamEquals(ImportType importType, List<ImportStatus> statuses,
      String additionalParam);

  /**
   * Single-result finder: Spring Data returns null when nothing matches and throws when more than
   * one log has this type and status.
   */
  ImportLog findByImportTypeAndStatus(ImportType importType, ImportStatus status);

  Long countByStatusInAndIsActiveIsTrue(List<ImportStatus> importStatuses);

  /**
   * coeFilterId binds to additionalParam by position; more than one matching log makes this
   * single-result call throw.
   */
  ImportLog findByImportTypeAndAdditionalParam(ImportType importType, String coeFilterId);

  List<ImportLog> findByImportTypeAndAdditionalParamAndStatusInOrderByCreatedAtDesc(ImportType importType,
      String additionalParam, List<ImportStatus> importStatuses);

  /**
   * Matches on additionalParam alone, across every import type and status.
   */
  ImportLog findByAdditionalParam(String reconcileDocumentId);
}
