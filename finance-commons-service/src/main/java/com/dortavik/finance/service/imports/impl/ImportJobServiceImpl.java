/*
 * Runs file imports for each ImportType: it checks an uploaded CSV or XLSX file against the type's
 * stored template, uploads it to S3, and records an ImportLog before feeding the rows to the
 * handler registered for that type. Handlers are kept in a static map filled through
 * registerHandler. Rows are processed either inline or on a named executor, which reloads the log
 * by id and downloads the file again. Failed rows go to a local CSV log that is uploaded to S3
 * when any row fails. The class also serves template samples, log downloads and the current user's
 * import history.
 */
package com.dortavik.finance.service.imports.impl;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.google.common.base.Joiner;
import com.dortavik.finance.concurrent.ContextAwareExecutorFactory;
import com.dortavik.finance.constants.Constant;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.entity.mongo.ImportLog;
import com.dortavik.finance.entity.mongo.ImportTemplate;
import com.dortavik.finance.enums.ImportStatus;
import com.dortavik.finance.enums.ImportType;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.exceptions.FinanceException;
import com.dortavik.finance.repository.mongo.ImportLogRepository;
import com.dortavik.finance.repository.mongo.ImportTemplateRepository;
import com.dortavik.finance.service.ImportHandler;
import com.dortavik.finance.service.document.impl.DelimitedFileParser;
import com.dortavik.finance.service.document.impl.LineParser;
import com.dortavik.finance.service.document.impl.Row;
import com.dortavik.finance.service.imports.ErrorLogWriter;
import com.dortavik.finance.service.imports.ImportHandlerRegistry;
import com.dortavik.finance.service.imports.ImportJobService;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.CollectionUtils;
import com.dortavik.finance.utils.ExcelUtils;
import com.dortavik.finance.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("importJobServiceImpl")
public class ImportJobServiceImpl implements ImportJobService, ImportHandlerRegistry {

	private static final Logger log = LoggerFactory.getLogger(ImportJobServiceImpl.class);

	/**
	 * Doubles as the executor name given to the factory, matching the bean name.
	 */
	private static final String IMPORT_SERVICE = "importJobServiceImpl";
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static final String LOG_FILE_LOCAL_DIRECTORY = "/tmp/";
	private static final String LOG_APPENDER = "-log";
	private static final String CSV_FILE_EXT = ".csv";

	/**
	 * Static, so every instance shares the same registrations; a later registration for the same
	 * type replaces the earlier one.
	 */
	private static Map<ImportType, ImportHandler> importHandlers = new ConcurrentHashMap<>();

	@Autowired
	private ImportLogRepository importLogRepository;

	@Autowired
	private ImportTemplateRepository importTemplateRepository;

	@Autowired
	private ContextAwareExecutorFactory executorFactory;

	@Autowired
	private IS3Service s3Service;

	/**
	 * The single bucket that every upload and download here uses; the two names below serve only
	 * as key prefixes inside it.
	 */
	@Value("${finance.aws.bucket}")
	private String s3BucketName;

	@Value("${import-file.bucket-name}")
	private String importFileBucketName;

	@Value("${import-log-file.bucket-name}")
	private String importLogFileBucketName;

	private enum SupportedExt {
		CSV("csv"), EXCEL("xlsx");

		private String fileFormat;

		private SupportedExt(String fileFormat) {
			this.fileFormat = fileFormat;
		}

		public String getFileFormat() {
			return fileFormat;
		}

		/**
		 * Matching is exact and case-sensitive, so "XLSX", "xls" or a null extension all end in
		 * the FinanceException.
		 */
		public static SupportedExt getExt(String fileFormat) {
			for (SupportedExt ext : SupportedExt.values()) {
				if (ext.getFileFormat().equals(fileFormat))
					return ext;
			}
			throw new FinanceException("File format not supported!");
		}
	};

	@Override
	public synchronized void registerHandler(ImportType importType, ImportHandler importHandler) {
		importHandlers.put(importType, importHandler);
	}

	/**
	 * If the template has an S3 key, the stored workbook is streamed back as "<type>.xlsx";
	 * otherwise a one-line CSV header is built, e.g. type INVOICE gives "invoice.csv".
	 */
	@Override
	public ResponseEntity<byte[]> getSample(ImportType importType) throws IOException {
		ImportTemplate importTemplate = importTemplateRepository.findByType(importType);
		if (importTemplate == null) {
			throw new FinanceException("Import template not found for type -" + importType);
		}

		if (StringUtils.isNotEmpty(importTemplate.getS3FileKey())) {
			final String key = importType.name().toLowerCase() + "." + SupportedExt.EXCEL.getFileFormat();
			try (S3Object obj = s3Service.viewDocumentFromS3(s3BucketName, importTemplate.getS3FileKey())) {
				final byte[] bytes = IOUtils.toByteArray(obj.getObjectContent());
				return flushBytes(bytes, key);
			}
		}

		final String key = importType.name().toLowerCase() + "." + SupportedExt.CSV.getFileFormat();
		StringBuilder builder = getSampleCSV(importTemplate);
		final byte[] bytes = builder.toString().getBytes();
		return flushBytes(bytes, key);
	}

	private ResponseEntity<byte[]> flushBytes(byte[] bytes, String downloadWithName) {
		final HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(Constant.ATTACHMENT_FILE_HEADER, downloadWithName);
		httpHeaders.setContentType(MediaType.APPLICATION_OCTET_STREAM);
		httpHeaders.setContentLength(bytes.length);
		return new ResponseEntity<>(bytes, httpHeaders, HttpStatus.OK);
	}

	/**
	 * Any failure, including a missing object, is logged and replaced by a generic
	 * FinanceException; close is called in finally even when obj was never assigned.
	 */
	@Override
	public ResponseEntity<byte[]> getImportLogFile(String s3Key) {
		S3Object obj = null;
		try {
			obj = s3Service.viewDocumentFromS3(s3BucketName, s3Key);
			final String downloadWithName = parseFileNameFromS3Key(obj.getKey());
			byte[] bytes = IOUtils.toByteArray(obj.getObjectContent());
			return flushBytes(bytes, downloadWithName);
		} catch (Exception e) {
			log.error("Error occoured while fetching import log from s3. Error - {}", e);
			throw new FinanceException("Error in fetching logs. Contact Support.");
		} finally {
			s3Service.close(obj);
		}
	}

	/**
	 * Keeps only the part after the last slash, e.g. "imports/INVOICE/march-123.csv" gives
	 * "march-123.csv"; a key with no slash is returned whole.
	 */
	private String parseFileNameFromS3Key(String key) {
		if (StringUtils.isEmpty(key)) {
			throw new FinanceException("s3 key cannot be empty");
		}

		if (!key.contains("/")) {
			return key;
		}
		return key.substring(key.lastIndexOf('/') + 1);
	}

	/**
	 * Drops only the last extension, e.g. "report.v2.xlsx" gives "report.v2"; a null name or one
	 * with no dot falls back to "file".
	 */
	private String parseFileNameFromOriginalFileName(String originalFileName) {
		return (originalFileName != null && originalFileName.contains("."))
				? originalFileName.substring(0, originalFileName.lastIndexOf(".")) : "file";
	}

	/**
	 * Results are limited to the calling user's active logs, newest first; the additionalParam
	 * filter applies only when it is non-empty.
	 */
	@Override
	public List<ImportLog> getImportLogs(final List<ImportType> importTypes, String additionalParam) {
		final String username = UserContext.current().getUsername();
		if (StringUtils.isNotEmpty(additionalParam)) {
			return populateImportedFileDisplayName(importLogRepository
					.findByCreatedByAndImportTypeInAndAdditionalParamAndIsActiveIsTrueOrderByCreatedAtDesc(username,
							importTypes, additionalParam));
		}

		return populateImportedFileDisplayName(importLogRepository
				.findByCreatedByAndImportTypeInAndIsActiveIsTrueOrderByCreatedAtDesc(username, importTypes));
	}

	/**
	 * The display name is set on the returned objects from their S3 key, e.g. "march-123.csv";
	 * logs without a key keep whatever display name they had.
	 */
	private List<ImportLog> populateImportedFileDisplayName(List<ImportLog> importLogs) {
		if (CollectionUtils.isEmpty(importLogs)) {
			return new ArrayList<>(0);
		}

		importLogs.forEach(il -> {
			if (StringUtils.isNotEmpty(il.getImportedFileS3Key())) {
				il.setImportedFileDisplayName(parseFileNameFromS3Key(il.getImportedFileS3Key()));
			}
		});
		return importLogs;
	}

	/**
	 * Required columns get a trailing "*", e.g. Name (required) and Amount give "Name*,Amount";
	 * the trailing comma is then removed, which assumes the template has at least one column.
	 */
	@Override
	public StringBuilder getSampleCSV(ImportTemplate template) {
		final StringBuilder builder = new StringBuilder();
		for (ImportTemplate.ImportColumn column : template.getColumns()) {
			builder.append(column.getName()).append(column.isRequired() ? "*" : "").append(',');
		}
		builder.deleteCharAt(builder.length() - 1);
		return builder;
	}

	/**
	 * Template lookup, Excel conversion and header validation all happen before anything is
	 * uploaded or saved, so a rejected file leaves no log behind.
	 */
	@Override
	public ImportLog executeImport(MultipartFile file, ImportType importType, String additionalParam) {
		final ImportTemplate importTemplate = importTemplateRepository.findByType(importType);
		if (importTemplate == null) {
			throw new FinanceException("Import template not found for type -" + importType);
		}

		file = convertExcelToCsv(file);
		validate(file, importTemplate);

		ImportLog importLog = new ImportLog();
		importLog.setStatus(ImportStatus.CREATED);
		importLog.setImportType(importTemplate.getType());
		importLog.setCreatedAt(new Date());
		importLog.setIsActive(Boolean.TRUE);
		importLog.setAdditionalParam(additionalParam);
		importLog.setCreatedBy(UserContext.current().getUsername());

		final String fileName = parseFileNameFromOriginalFileName(file.getOriginalFilename());
		final String importedFileS3Key = composeImportFileS3Key(fileName, importTemplate.getType());

		try (InputStream is = file.getInputStream()) {
			final URL url = s3Service.uploadFile(s3BucketName, is, importedFileS3Key);
			importLog.setImportedFileS3Url(toUri(url));
			importLog.setImportedFileS3Key(importedFileS3Key);
		} catch (Exception e) {
			log.error("Failed to upload file to bucket. Error - {}", e);
			throw new FinanceException("Failed to execute. Internal Error!");
		}

		// Saving here assigns the id that the async path needs to reload the log later.
		importLog = importLogRepository.save(importLog);

		// The async path returns the log still in CREATED state; the sync path returns it after
		// every row has been handled.
		if (importTemplate.getExecuteInAsync() != null && importTemplate.getExecuteInAsync()) {
			parseAsync(importLog, importTemplate);
			return importLog;
		}
		return parse(file, importLog, importTemplate);
	}

	/**
	 * After this, every later step can treat the file as comma-delimited CSV.
	 */
	private MultipartFile convertExcelToCsv(MultipartFile file) {
		SupportedExt ext = SupportedExt.getExt(FilenameUtils.getExtension(file.getOriginalFilename()));
		if (ext.equals(SupportedExt.EXCEL)) {
			try {
				return ExcelUtils.convertExcelToCSV(file);
			} catch (Exception e) {
				log.error("Error converting Excel to CSV. Error -> {}", e);
				throw new FinanceException("Error converting Excel to CSV. Contact Support!");
			}
		}
		return file;
	}

	/**
	 * Missing required columns are gathered under their template names and reported together in
	 * one BAD_REQUEST error; optional columns are never checked.
	 */
	private void validate(MultipartFile file, ImportTemplate importTemplate) {
		Set<String> missingColumns = new HashSet<>();
		final Set<String> headerColumns = parseHeaderColumns(file);
		for (ImportTemplate.ImportColumn importColumn : importTemplate.getColumns()) {
			final String importColumnNormalized = StringUtils.removeNonWordChars(importColumn.getName()).toLowerCase();
			if (importColumn.isRequired() && !headerColumns.contains(importColumnNormalized)) {
				missingColumns.add(importColumn.getName());
			}
		}
		if (!CollectionUtils.isEmpty(missingColumns)) {
			String errMessage = "Missing columns - " + Joiner.on(',').join(missingColumns);
			throw new FinanceException(ResponseStatus.BAD_REQUEST.getErrorCode(), errMessage);
		}

	}

	private void parseAsync(ImportLog importLog, ImportTemplate template) {
		AsyncImportExecutor executor = new AsyncImportExecutor(importLog.getId(), template.getType(), this);
		executorFactory.getExecutor(IMPORT_SERVICE).submit(executor);
	}

	/**
	 * Carries only the log id and type, so the worker rebuilds its input from what was persisted
	 * rather than from the request's file.
	 */
	public static class AsyncImportExecutor implements Runnable {

		private static final Logger log = LoggerFactory.getLogger(AsyncImportExecutor.class);

		private String importLogId;
		private ImportType importType;
		private ImportJobService importJobService;

		public AsyncImportExecutor(String importLogId, ImportType importType, ImportJobService importJobService) {
			this.importLogId = importLogId;
			this.importType = importType;
			this.importJobService = importJobService;
		}

		@Override
		public void run() {
			log.info("Executing import {} in Async", importType);
			importJobService.parse(importType, importLogId);
		}

	}

	/**
	 * Worker entry point: marks the log RUNNING, downloads the uploaded file again and runs the
	 * shared parse. If the id is unknown, get() throws before importLog is assigned, so nothing is
	 * saved. Any other exception, including the FinanceException thrown by the inner parse, leaves
	 * the log FAILED with that exception's message.
	 */
	@Override
	public void parse(ImportType importType, String importLogId) {
		ImportLog importLog = null;
		S3Object s3Object = null;
		try {
			importLog = importLogRepository.findById(importLogId).get();
			importLog.setStatus(ImportStatus.RUNNING);
			importLogRepository.save(importLog);
			final ImportTemplate importTemplate = importTemplateRepository.findByType(importType);
			s3Object = s3Service.viewDocumentFromS3(s3BucketName, importLog.getImportedFileS3Key());
			final S3ObjectInputStream inputStream = s3Object.getObjectContent();
			final String importedFileName = parseFileNameFromS3Key(s3Object.getKey());
			// Spring's MockMultipartFile reads the stream into memory, which lets the inner parse
			// open the content more than once.
			final MultipartFile file = new MockMultipartFile(importedFileName, importedFileName, null, inputStream);
			parse(file, importLog, importTemplate);
		} catch (Exception e) {
			log.error("Exception occoured in async import execution. Error - {}", e);
			if (importLog != null) {
				importLog.setStatus(ImportStatus.FAILED);
				importLog.setErrorMessage(e.getMessage());
				importLogRepository.save(importLog);
			}
		} finally {
			s3Service.close(s3Object);
		}
	}

	@Override
	public ImportLog parse(MultipartFile file, ImportLog importLog, ImportTemplate template) {
		// Log path is "/tmp/<name>-<logId>-log.csv", e.g. "/tmp/march-42-log.csv" for "march.csv"
		// and id 42.
		final File logFile = new File(composeLogFileName(file.getOriginalFilename(), importLog.getId()));
		try (BufferedWriter logFileWriter = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(logFile), DEFAULT_CHARSET));
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(file.getInputStream(), DEFAULT_CHARSET));
				InputStream rowStream = file.getInputStream()) {

			// The log file starts with the header line of the imported file
			logFileWriter.append(reader.readLine());

			DelimitedFileParser parser = new DelimitedFileParser(rowStream, ',');
			DelimitedFileParser.RowIterator iterator = parser.parse();
			handleRows(iterator, importLog, template, logFileWriter);

		} catch (Exception e) {
			final String errMessage = "Error while importing rows! Contact Support.";
			log.error(errMessage + " Error - {}", e);
			importLog.setStatus(ImportStatus.FAILED);
			importLog.setErrorMessage(errMessage);
			importLogRepository.save(importLog);
			deleteLogFile(logFile);
			throw new FinanceException(ResponseStatus.INTERNAL_ERROR.getErrorCode(), errMessage);
		}

		// A single failed row, or a failed pre-process, which sets the count to 1, marks the whole
		// import FAILED and publishes the log file.
		if (importLog.getFailedRowCount() != 0) {
			uploadLogFile(logFile, importLog);
			importLog.setStatus(ImportStatus.FAILED);
		} else {
			importLog.setStatus(ImportStatus.SUCCESS);
		}
		importLogRepository.save(importLog);
		deleteLogFile(logFile);
		return importLog;
	}

	/**
	 * A file that cannot be deleted is only logged as a warning, so cleanup never changes the
	 * import result.
	 */
	private void deleteLogFile(File logFile) {
		try {
			if (!logFile.delete()) {
				throw new RuntimeException("Failed to delete log file");
			}
		} catch (Exception e) {
			log.warn("Failed to delete log file. Error - {}", e);
		}
	}

	/**
	 * Reads every row into memory first so the handler's preProcess sees the whole file. If
	 * preProcess throws, no row is handled: the count is set to 1 and the message is stored so the
	 * caller marks the import failed. Each row failure is written to the log with its message, and
	 * the counts are saved after every row so progress can be watched while the import runs.
	 */
	private void handleRows(DelimitedFileParser.RowIterator iterator, ImportLog importLog, ImportTemplate template,
			BufferedWriter errFileWriter) {
		int failedCount = 0;
		int successCount = 0;
		int count = 1;
		final ImportHandler handler = importHandlers.get(template.getType());
		final List<Row> rowList = IteratorUtils.toList(iterator);
		// Lets the handler add its own lines to the same log file during pre-processing.
		final ErrorLogWriter errorLogWriter = (r, err) -> writeResult(errFileWriter, r, err);
		try {
			log.info("Pre processing started..");
			handler.preProcess(rowList, errorLogWriter);
		} catch (Exception e) {
			log.error("Exception in pre processing. Error - {}", e);
			importLog.setFailedRowCount(1);
			importLog.setErrorMessage(e.getMessage());
			importLogRepository.save(importLog);
			return;
		}

		for (Row row : rowList) {
			try {
				log.info("Importing entity {}", count++);
				handler.handleRow(row, template, importLog.getAdditionalParam());
				successCount += 1;
			} catch (Exception e) {
				log.error("Exception in importing row {}. Error - {}", count, e);
				failedCount += 1;
				writeResult(errFileWriter, row, e.getMessage());
			}

			importLog.setFailedRowCount(failedCount);
			importLog.setSuccessRowCount(successCount);
			importLogRepository.save(importLog);
		}

		// Runs after all rows whatever their outcome; a failure here is only logged and does not
		// change the counts or the status.
		try {
			handler.postProcess();
		} catch (Exception e) {
			log.error("Error in executing post processor of import {}. This won't impact imported rows. Error {}",
					template.getType(), e);
		}
	}

	/**
	 * Reads only the first line; an unreadable file or header becomes a BAD_REQUEST carrying the
	 * underlying message.
	 */
	private Set<String> parseHeaderColumns(MultipartFile file) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getInputStream(), DEFAULT_CHARSET))) {
			final String header = reader.readLine();
			final String[] tokens = LineParser.parseTokens(header, ',');
			// Normalised as the template's column names are, so "Trip No.*" matches "Trip No.".
			for (int i = 0; i < tokens.length; i++) {
				tokens[i] = StringUtils.removeNonWordChars(tokens[i]).toLowerCase();
			}
			return CollectionUtils.asSet(tokens);
		} catch (Exception e) {
			log.error("Error validating import file. Error - {}", e);
			throw new FinanceException(ResponseStatus.BAD_REQUEST.getErrorCode(), e.getMessage());
		}
	}

	/**
	 * Upload failure is not raised again: the message is recorded on the log and the import still
	 * ends FAILED, just without a log URL.
	 */
	private void uploadLogFile(File file, ImportLog importLog) {
		final String importLogFileS3Key = composeImportLogFileS3Key(file.getName(), importLog.getImportType());
		try {
			URL url = s3Service.uploadFile(s3BucketName, file, importLogFileS3Key);
			importLog.setLogFileUrl(toUri(url));
			// The log file name field stores the full S3 key, not only the local file name.
			importLog.setLogFileName(importLogFileS3Key);
		} catch (Exception e) {
			log.error("Error in uploading log file. Error - {}", e);
			importLog.setErrorMessage(e.getMessage());
		}
	}

    /**
     * Rebuilds the URL from protocol, separator, host and path only, so a port or query string on
     * the URL is not kept.
     */
    private static String toUri(URL url) {
        return url.getProtocol() + Constant.HTTP_SCHEME_HOST_SEPERATOR + url.getHost() + url.getPath();
    }

	/**
	 * E.g. prefix "imports", type INVOICE and name "march" give
	 * "imports/INVOICE/march-<nanoTime>.csv"; the nanoTime suffix keeps repeated uploads of one
	 * file name apart, and ".csv" fits because Excel input was converted earlier.
	 */
	private String composeImportFileS3Key(String fileName, ImportType importType) {
		return importFileBucketName + "/" + importType + "/" + fileName + "-" + System.nanoTime() + CSV_FILE_EXT;
	}

	private String composeImportLogFileS3Key(String importLogFileName, ImportType importType) {
		return importLogFileBucketName + "/" + importType + "/" + importLogFileName;
	}

	/**
	 * FilenameUtils.getName strips any directory part of the client's file name, so the log file
	 * is written directly under /tmp.
	 */
	private String composeLogFileName(String originalFileName, String importLogId) {
		String fileName = FilenameUtils.getName(parseFileNameFromOriginalFileName(originalFileName));
		return LOG_FILE_LOCAL_DIRECTORY + fileName + "-" + importLogId + LOG_APPENDER + CSV_FILE_EXT;
	}

	/**
	 * Each entry is the row as CSV, its delimiter and the error, placed on a new line so the
	 * header written first stays the first line. Write errors are only logged, so one bad write
	 * does not stop the remaining rows.
	 */
	private void writeResult(BufferedWriter writer, Row row, String errMessage) {
		final StringBuilder builder = new StringBuilder();
		builder.append(row.toCSV()).append(row.getDelimiter()).append(errMessage);
		try {
			writer.newLine();
			writer.append(builder);
		} catch (Exception e) {
			log.warn(
					"Error in writing error log to file. This won't affect the successful imports after pre-processing..");
		}
	}

}
