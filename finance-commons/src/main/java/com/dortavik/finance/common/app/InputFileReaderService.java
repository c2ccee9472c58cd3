/*
 * Reads the rows of a spreadsheet's first sheet into SourceDestinationLoadDto objects. The file
 * form opens the workbook read-only, hands its first sheet to the sheet form and closes the
 * workbook afterwards. The sheet form treats the first row's cell text as field names and fills
 * each later row's object through its bean setters, converting each cell according to the target
 * field's type.
 */
package com.dortavik.finance.common.app;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.data.mongodb.core.geo.GeoJsonPoint;

public class InputFileReaderService {

	/**
	 * Maps each non-header row to a SourceDestinationLoadDto by matching header cell text to a
	 * declared field name exactly, including case. A cell that fails, whether from an unknown
	 * column, a bad number or a missing header cell, fails the read with its row and column.
	 */
	public List<SourceDestinationLoadDto> read(Sheet sheet) {
		
		List<SourceDestinationLoadDto> collection = new ArrayList<>();
		// The header row is taken to be the sheet's first row.
		int headerRowNum = sheet.getFirstRowNum();
		
		for (Row row : sheet) {
			System.out.println();
			if(row.getRowNum() == headerRowNum) {
				continue;
			}
			SourceDestinationLoadDto object;
			try {
				object = SourceDestinationLoadDto.class.newInstance();
				
				DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
				// Coordinates in the matched text may hold only digits and dots; text that does
				// not match leaves the field unset rather than failing.
				Pattern geoJsonPointPattern = Pattern.compile("Point \\[x=([0-9\\.]*?), y=([0-9\\.]*?)\\]");

				for (Cell cell : row) {
					try {
						// The field is looked up before the blank check, so even a blank cell
						// under a header that names no field fails the read.
						String sheetFieldName = sheet.getRow(headerRowNum).getCell(cell.getColumnIndex()).getStringCellValue();
						Field field = SourceDestinationLoadDto.class.getDeclaredField(sheetFieldName);
						if(Cell.CELL_TYPE_BLANK != cell.getCellType() && Cell.CELL_TYPE_ERROR != cell.getCellType()) {
							Method writeMethod = new PropertyDescriptor(field.getName(), SourceDestinationLoadDto.class).getWriteMethod();
							if(field.getType().isAssignableFrom(String.class)) {
								writeMethod.invoke(object, cell.getStringCellValue());
							}else if(field.getType().isAssignableFrom(Integer.class)) {
								if(Cell.CELL_TYPE_NUMERIC == cell.getCellType()) {
									// A numeric cell is truncated toward zero, so 3.7 is stored as
									// 3; a text cell must hold a plain integer, since text like
									// "3.0" makes parseInt throw.
									writeMethod.invoke(object, (int) cell.getNumericCellValue());
								}else {
									writeMethod.invoke(object, Integer.parseInt(cell.getStringCellValue()));
								}
							}else if(field.getType().isAssignableFrom(Double.class)) {
								if(Cell.CELL_TYPE_NUMERIC == cell.getCellType()) {
									writeMethod.invoke(object, cell.getNumericCellValue());
								}else {
									writeMethod.invoke(object, Double.parseDouble(cell.getStringCellValue()));
								}
							}else if(field.getType().isAssignableFrom(Boolean.class)) {
								if(Cell.CELL_TYPE_BOOLEAN == cell.getCellType()) {
									writeMethod.invoke(object,cell.getBooleanCellValue());
								}else {
									// Text other than true or false, in any letter case, leaves
									// the field unset rather than failing.
									if("TRUE".equalsIgnoreCase(cell.getStringCellValue())) {
										writeMethod.invoke(object,true);
									}else if("FALSE".equalsIgnoreCase(cell.getStringCellValue())) {
										writeMethod.invoke(object,false);
									}
								}
							}else if(field.getType().isAssignableFrom(DateTime.class)) {
								if(Cell.CELL_TYPE_NUMERIC == cell.getCellType() && DateUtil.isCellDateFormatted(cell)) {
									// withZoneRetainFields keeps the date and clock fields as read
									// and attaches the +05:30 offset, so 10:00 in the cell stays
									// 10:00 at +05:30 instead of being shifted.
									writeMethod.invoke(object, 
											new DateTime(cell.getDateCellValue())
												.withZoneRetainFields(DateTimeZone.forOffsetHoursMinutes(5, 30)));
								}else {
									// Non-date cells must be text laid out as day, month,
									// four-digit year and 24-hour time, as the formatter sets out;
									// other text makes parseDateTime throw and fails the read.
									writeMethod.invoke(object, 
											formatter.parseDateTime(cell.getStringCellValue())
												.withZoneRetainFields(DateTimeZone.forOffsetHoursMinutes(5, 30)));
								}
							}else if(field.getType().isEnum()) {
								// Each constant's toString is compared with the cell text exactly,
								// so text with no match leaves the field unset.
								Object[] enumConstants = field.getType().getEnumConstants();
								for(Object enumConstant : enumConstants) {
									if(cell.getStringCellValue().equals(enumConstant.toString())) {
										writeMethod.invoke(object,enumConstant);
									}
								}
							}else if(field.getType().isAssignableFrom(GeoJsonPoint.class)) {
								Matcher matcher = geoJsonPointPattern.matcher(cell.getStringCellValue());
								if(matcher.find()) {
									writeMethod.invoke(object, new GeoJsonPoint(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))));
								}
							}
						}
					} catch (Throwable e) {
						// Wrapping every failure here stops the whole read at the first bad cell,
						// and the message gives its zero-based row and column numbers.
						throw new IllegalArgumentException("Row " + row.getRowNum() + ", column "
								+ cell.getColumnIndex() + " cannot be read: " + e, e);
					}
				}
				// The row is added even when all its cells are blank, so empty objects can appear.
				collection.add(object);
			} catch (ReflectiveOperationException e) {
			}
		}
		return collection;
	}

	public List<SourceDestinationLoadDto> read(String filename) throws Exception {
		// The null argument is the password and true opens the file read-only; try-with-resources
		// closes the workbook even when reading throws.
		try (Workbook workbook = WorkbookFactory.create(new File(filename), null, true)) {
			return this.read(workbook.getSheetAt(0));
		}
	}
}
