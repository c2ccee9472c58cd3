/*
 * Entry point that prints a start banner and then builds a Spring annotation context from
 * AppConfig and DatabaseConfig.
 */
package com.dortavik.finance.common.app;

import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class FinanceCommonApp {
	
	public static void main(String[] args) {
		System.out.println("Starting here !!");
		// Building the context is what registers and initialises the beans of both config classes.
		new AnnotationConfigApplicationContext(AppConfig.class, DatabaseConfig.class);
	}

}
