package com.dortavik.mt940;

import com.google.common.collect.Lists;
import com.prowidesoftware.swift.model.SwiftTagListBlock;
import com.prowidesoftware.swift.model.Tag;
import com.prowidesoftware.swift.model.field.Field;
import com.prowidesoftware.swift.model.field.Field20;
import com.prowidesoftware.swift.model.field.Field28C;
import com.prowidesoftware.swift.model.field.Field60M;
import com.prowidesoftware.swift.model.field.Field61;
import com.prowidesoftware.swift.model.field.Field62F;
import com.prowidesoftware.swift.model.field.Field62M;
import com.prowidesoftware.swift.model.mt.mt9xx.MT940;
import com.dortavik.finance.banking.enums.MT940Fields;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParseMT940TransactionsImpl implements ParseMT940Transaction {

	private static final Logger log = LoggerFactory.getLogger(ParseMT940TransactionsImpl.class);
		
	/**
	 * This will create the Transaction Data in the form of JSON file for given MT940 file and 
	 * will be written to given outputDirectory
	 */
	@Override
	public void processMT940File(Path path, String outputDir) throws Exception {
		JSONObject mt940JSONOutput = convertMT940FileToJsonObject(path);
		writeProcessedDataToOutputFile(mt940JSONOutput, path, outputDir);
	}
	
	
	/**
	 *  This will convert the Transaction Data of the given MT940 file path into a JSON Object and 
	 *  return it
	 */
	@Override
	public JSONObject convertMT940FileToJsonObject(Path path) throws Exception {
		// Parse the message as MT940
		
		byte [] fileBytes = Files.readAllBytes(path);
		// The bytes are decoded with the platform default charset, so non-ASCII narrative text
		// depends on the JVM setting.
		String msg = new String(fileBytes);
		MT940 mt = MT940.parse(msg);
		
		// A message without a text block has no tags to read, so it is rejected before any lookup
		// on block 4.
		if(mt.getSwiftMessage().getBlock4()==null) {
			throw new Exception("Incorrect MT940 message format of file with path "+path.toString());
		}
		
		Tag start = mt.getSwiftMessage().getBlock4().getTagByNumber(60);
		Tag end = mt.getSwiftMessage().getBlock4().getTagByNumber(62);
		// Only tags between the first 60 and the first 62 tag are walked, so 61 and 86 lines
		// outside that range are not reported.
		SwiftTagListBlock loop = mt.getSwiftMessage().getBlock4().getSubBlock(start, end);
		JSONObject mt940JSONOutput = new JSONObject();
		
		try{
			// Populate Header fields
			populateHeaderFields(mt, mt940JSONOutput);
			// Generate Transaction body for the MT940 message
			List<JSONObject> bankTransactions = Lists.newArrayList();
			for (int i = 0; i < loop.size(); i++)
			{
				// Index i is not advanced past a consumed 86 tag, because populateTransactionBody
				// increments only its own copy; the following check simply finds 86 is neither 61
				// nor 62F.
				Tag t = loop.getTag(i);
				if (t.getName().equals("61")) {
					bankTransactions.add(populateTransactionBody(i, loop, t));
				}
				// The closing balance (62F, or 62M on an intermediate page) is read here only if it
				// lies inside the sub block; otherwise CLOSING_BALANCE stays absent.
				if (t.getName().startsWith("62"))
				{
					populateClosingFields(t,mt940JSONOutput);
				}
			}
		
			// Populate the transactionList in JSONFormat
			mt940JSONOutput.put(MT940Fields.TRANSACTION_LIST.name() , bankTransactions); 
			
			// If the MT940 output is empty
			if(mt940JSONOutput.isEmpty() || mt940JSONOutput.size()==0){
				throw new Exception("Empty output file with path " + path.toString() + " generated");
			}
			
		}
		catch (Exception ex) {
			// A failure while filling fields fails the conversion, so no partly filled object is
			// returned or written.
			throw new Exception("Incorrect MT940 message of file with path " + path.toString(), ex);
		}
		return mt940JSONOutput;
	}
	
	
	/**
	 * This will Parse the MT940 File and Populate the Header Fields of the output JSON file
	 * @param mt : MT940
	 * @param headerFields : Header Fields to be updated
	 */
	void populateHeaderFields(MT940 mt, JSONObject headerFields){
		headerFields.put(MT940Fields.ACCOUNT_NUMBER.name(), mt.getSwiftMessage().getBlock4().getTagByNumber(25).getValue());

		Field28C field28C = (Field28C) mt.getSwiftMessage().getBlock4().getTagByNumber(28).asField();
		headerFields.put(MT940Fields.STATEMENT_NUMBER.name(), field28C.getComponent(Field28C.STATEMENT_NUMBER));
		headerFields.put(MT940Fields.SEQUENCE_NUMBER.name(), field28C.getComponent(Field28C.SEQUENCE_NUMBER));
		
		Field20 field20 = (Field20) mt.getSwiftMessage().getBlock4().getTagByNumber(20).asField();
		headerFields.put(MT940Fields.REFERENCE.name(), field20.getComponent(Field20.REFERENCE));
		// The SWIFT standards release that the field follows.
		headerFields.put(MT940Fields.SRU.name(), Field20.SRU);
		
		DateFormat originalFormat = new SimpleDateFormat("yyMMdd");
		DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// The opening balance is a 60F, or a 60M on an intermediate page.
		Tag tag = mt.getSwiftMessage().getBlock4().getTagByNumber(60);
		boolean negativeAmount = false;
		String currency = tag.asField().getComponent(Field60M.CURRENCY);
		// A debit mark, or a minus sign found in the currency component, marks a negative balance;
		// the sign is stripped from the currency and prefixed to the amount, e.g. mark "D", currency
		// "INR" and amount "1234,50" give "INR" and "-1234.50".
		if(currency.contains("-") || "D".equals(tag.asField().getComponent(Field60M.DC_MARK))) {
			currency = currency.replace("-", "");
			negativeAmount = true;
		}
		headerFields.put(MT940Fields.CURRENCY.name(), currency);
		// SWIFT amounts use a comma as decimal separator, so "100,25" becomes "100.25"; the value
		// stays a string.
		String openingBalStr = tag.asField().getComponent(Field60M.AMOUNT).replace(',', '.');
		if(negativeAmount) {
			openingBalStr = "-".concat(openingBalStr);	
		}
		headerFields.put(MT940Fields.OPENING_BALANCE.name(), openingBalStr);
		headerFields.put(MT940Fields.DC_MARK.name(), tag.asField().getComponent(Field60M.DC_MARK));
		
		try {
			// With the two-digit year pattern, SimpleDateFormat places the year within about 80
			// years before to 20 after now, e.g. "230415" becomes "2023-04-15".
			Date txnDate = originalFormat.parse(tag.asField().getComponent(Field60M.DATE.intValue()));
			headerFields.put(MT940Fields.DATE.name(), targetFormat.format(txnDate));
		} catch (ParseException ex) {
			ex.printStackTrace();
			// On a bad date the DATE key is omitted rather than set to a placeholder.
			log.error("Invalid transaction date {}", tag.asField().getComponent(Field60M.DATE.intValue()));
		}		
	}
	
	
	/**
	 * This will populate s single transaction Body
	 * @param i : Index at which the transaction begins in the message tag list
	 * @param loop: Sub Block to be included for the transaction surrounded by 60F and 62F tag
	 * @param t: Current Tag at which the transaction gets initiated 
	 * @return the transaction as a JSON Object
	 */
	JSONObject populateTransactionBody(int i, SwiftTagListBlock loop, Tag t) {
		JSONObject bankTxn = new JSONObject();
		Field61 tx = (Field61) t.asField();
		
		
		// Parse the Transaction Amount from MT940 for each transaction
		String amountStr = tx.getComponent(Field61.AMOUNT).replace(',', '.');
		bankTxn.put(MT940Fields.TRANSACTION_AMOUNT.name(), amountStr);
		
		// Parse the field TRANSACTION_TYPE
		bankTxn.put(MT940Fields.TRANSACTION_TYPE.name(), tx.getComponent(Field61.TRANSACTION_TYPE));
		
	
		
		// Populate the Value Date and Entry Date field for the transaction
		String valueDateStr = tx.getComponent(Field61.VALUE_DATE);
		String entryDateStr = tx.getComponent(Field61.ENTRY_DATE);
		
		DateFormat originalFormat = new SimpleDateFormat("yyMMdd");
		DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date valueDate = originalFormat.parse(valueDateStr);
			String targetDate = targetFormat.format(valueDate);
			bankTxn.put(MT940Fields.TRANSACTION_DATE.name(), targetDate);
			
			// The entry date carries only month and day, so it is written as "MM-dd" with no year,
			// e.g. "0415" becomes "04-15". It is read in the leap year 2000 so that "0229" stays 02-29.
			// The entry date is optional; without it the key is left out.
			if (entryDateStr != null) {
				DateFormat entryDateFormat = new SimpleDateFormat("MMddyyyy");
				DateFormat entryDateTargetFormat = new SimpleDateFormat("MM-dd");
				Date entryDate = entryDateFormat.parse(entryDateStr.concat("2000"));
				String targetEntryDate = entryDateTargetFormat.format(entryDate);
				bankTxn.put(MT940Fields.TRANSACTION_ENTRY_DATE.name(), targetEntryDate);
			}
			
			
		} catch (ParseException ex) {
			// If the value date fails to parse, the entry date is never attempted, so both date
			// keys are missing.
			log.error("Wrong value date {}",valueDateStr);
		}
		
		// Populate the remaining tags of the field 61
		bankTxn.put(MT940Fields.DC_MARK.name(), tx.getComponent(Field61.DC_MARK));
		bankTxn.put(MT940Fields.FUNDS_CODE.name(), tx.getComponent(Field61.FUNDS_CODE));		
		bankTxn.put(MT940Fields.TRANSACTION_ID.name(), tx.getComponent(Field61.IDENTIFICATION_CODE));
		bankTxn.put(MT940Fields.REFERENCE_OF_THE_ACCOUNT_OWNER.name(), tx.getComponent(Field61.REFERENCE_FOR_THE_ACCOUNT_OWNER));
		bankTxn.put(MT940Fields.REFERENCE_OF_THE_ACCOUNT_SERVING_INSTITUTION.name(), tx.getComponent(Field61.REFERENCE_OF_THE_ACCOUNT_SERVICING_INSTITUTION));
		bankTxn.put(MT940Fields.SUPPLEMENTARY_DETAILS.name(), tx.getComponent(Field61.SUPPLEMENTARY_DETAILS));
		
		// Get the description field (associated to Field 86) if present
		if(i+1<loop.size() && loop.getTag(i + 1).getName().equals("86")) {
			bankTxn.put(MT940Fields.DESCRIPTION.name(), loop.getTag(i + 1).getValue());
			log.info("Description: {}", loop.getTag(i + 1).getValue());
			i++;
		}
		return bankTxn;
	}
	
	/**
	 * This will Parse the MT940 File and Populate the Closing Field of the output JSON file
	 * @param t: Particular tag of 62F or 62M tag Type
	 * @param closingField: closingFields to be updated
	 */
	void populateClosingFields(Tag t, JSONObject closingField){
		Field field62 = t.asField();
		String closingBalCurrency = field62.getComponent(Field62F.CURRENCY);
		boolean negativeClosingAmount = false;
		// The sign flag is set from the debit mark or a minus sign in the currency, but the currency
		// itself is never written for the closing balance.
		if(closingBalCurrency.contains("-") || "D".equals(field62.getComponent(Field62F.DC_MARK))) {
			negativeClosingAmount = true;
		}
		// Field62F and Field62M share their component indexes.
		String closingBalStr = field62.getComponent(Field62M.AMOUNT).replace(',', '.');
		if(negativeClosingAmount) {
			closingBalStr = "-".concat(closingBalStr);
		}
		closingField.put(MT940Fields.CLOSING_BALANCE.name(), closingBalStr );
	}
	
	
	/**
	 * This will write the json output to the json file
	 * @param mt940JSONOutput : Output JSON Object
	 * @param path : Path of the input MT940 file
	 * @param outputDir : Output Directory name
	 */
	void writeProcessedDataToOutputFile(JSONObject mt940JSONOutput, Path path, String outputDir) throws IOException {
		BufferedWriter writer = null;
		try {
			// The input file's directory path (none for a bare file name) is recreated under
			// outputDir, so outputs mirror the input tree.
			String inputFilePath = path.getParent() == null ? "" : path.getParent().toString();
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS");
			// A timestamp with milliseconds in the name keeps repeated runs for the same input
			// from overwriting each other.
			File file = new File(outputDir + inputFilePath + "/" + "MT940_" + dateFormat.format(date)+".txt");
			
			
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(mt940JSONOutput.toString());
			// Closed here, so that a failed write reaches the caller.
			writer.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				writer.close();
			} catch (Exception ex) {

			}
			// Files_in_process.txt lists input paths being worked on; after writing, this input's
			// path is removed from it, also when the JSON write failed, which the caller is told of.
			byte[] fileInProcessBytes = new byte[0];
			try {
				fileInProcessBytes = Files
						.readAllBytes(Paths.get(outputDir + "/" + "Files_in_process.txt"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String fileNames = new String(fileInProcessBytes);
			// Only a line that is the whole path is cleared; separators around it are left in place.
			if(fileNames.contains(path.toString())) {
				fileNames = fileNames.replaceAll("(?m)^" + Pattern.quote(path.toString()) + "$", "");
			}
			try {
				File file = new File(outputDir + "/" + "Files_in_process.txt");
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(fileNames);
				log.info("Deleting file name from file {}",  "Files_in_process.txt");

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			finally {
				try {
					writer.close();
				} catch (Exception ex) {

				}
			}
		}
	}

}
