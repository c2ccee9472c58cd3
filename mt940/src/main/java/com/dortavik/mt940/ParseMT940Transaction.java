package com.dortavik.mt940;

import java.nio.file.Path;

import org.json.simple.JSONObject;

/**
 * Implementations turn one MT940 statement into a single JSON object of header fields, a
 * transaction list and a closing balance.
 */
public interface ParseMT940Transaction {

	
	/**
	 * This method processes the MT940 file with path 'path' and creates the 
	 * output json file in directory 'outputDir'
	 * @param path : File to be read and processed
	 * @param outputDir : The directory in which processed output json file should be generated
	 * @throws Exception
	 */
	public void processMT940File(Path path, String outputDir) throws Exception;
	
	
	/**
	 * This method converts the file to JSON Objects
	 * @param path : File to be read
	 * @return JSONObject: contains final json out
	 * @throws Exception
	 */
	public JSONObject convertMT940FileToJsonObject(Path path) throws Exception;
	
}
