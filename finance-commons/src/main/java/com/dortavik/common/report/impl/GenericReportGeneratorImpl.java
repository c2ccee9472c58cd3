package com.dortavik.common.report.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Writes objects to a sheet: a header row of the class's field names, then one row per object.
 * Numbers are written as numbers, anything else as its text, and null as a blank cell.
 */
public final class GenericReportGeneratorImpl {

  private GenericReportGeneratorImpl() {
  }

  public static <T> void write(Sheet sheet, Class<T> type, List<T> objects) {
    List<Field> fields = new ArrayList<>();
    // Only fields declared on the class itself are written, not inherited ones. The JVM does not
    // promise the order of getDeclaredFields.
    for (Field field : type.getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
    // The header takes row 0 and objects start at row 1, so existing rows there are replaced.
    Row header = sheet.createRow(0);
    for (int i = 0; i < fields.size(); i++) {
      header.createCell(i).setCellValue(fields.get(i).getName());
    }
    int rowNum = 1;
    for (T object : objects) {
      Row row = sheet.createRow(rowNum++);
      for (int i = 0; i < fields.size(); i++) {
        Object value;
        try {
          value = fields.get(i).get(object);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
        Cell cell = row.createCell(i);
        if (value instanceof Number) {
          // Every number becomes a double. A long above 2^53 loses precision, so 9007199254740993
          // is written as 9007199254740992.
          cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
          cell.setCellValue(value.toString());
        }
      }
    }
  }
}
