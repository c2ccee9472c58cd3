/*
 * Spring component holding the email service settings: base URL, link expiry in hours, and the
 * mail account username and password. Spring fills them from properties when the bean is created,
 * and callers read them through the getters.
 */
package com.dortavik.finance.common.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FinanceEmailConfig {

	@Value("${finance.service.baseURL}")
	public String baseURL;

	/**
	 * Hours a link stays valid; Spring converts the property text to Integer, so a non-numeric
	 * value makes bean creation fail.
	 */
	@Value("${finance.service.emailLink.expireTimePeriod.InHours}")
	public Integer expireTimePeriod;

	@Value("${finance.service.email.username}")
	public String username;

	@Value("${finance.service.email.password}")
	public String password;

	public String getBaseURL() {
		return baseURL;
	}

	public Integer getExpireTimePeriod() {
		return expireTimePeriod;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The bean is a singleton by default, so a setter overwrites the injected value for every
	 * caller that shares it.
	 */
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public void setExpireTimePeriod(Integer expireTimePeriod) {
		this.expireTimePeriod = expireTimePeriod;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
