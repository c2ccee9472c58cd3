/*
 * Spring component carrying the S3 bucket name and endpoint for finance data, filled from the
 * aws.s3.finance properties.
 */
package com.dortavik.finance.common.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FinanceS3Config {

	@Value("${aws.s3.finance.bucketName}")
	public String bucketName;

	/**
	 * The endpoint is kept as plain text, and this class makes no format check on it.
	 */
	@Value("${aws.s3.finance.endPoint}")
	public String endPoint;

	public String getBucketName() {
		return bucketName;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
}
