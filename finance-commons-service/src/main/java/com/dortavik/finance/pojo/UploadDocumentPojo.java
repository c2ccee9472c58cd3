/*
 * Lombok holder for upload outcomes: a map of successful uploads, a list of unsuccessful entries,
 * and the target S3 folder and bucket.
 */
package com.dortavik.finance.pojo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class UploadDocumentPojo {
	Map<String, String> successfulUploadsNameHashMap;
	List<String> unsuccessfulUploadList;
	String uploadS3RelativeFolder;
	String uploadS3BucketName;
}
