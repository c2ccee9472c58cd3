/*
 * Turns sheet rows into new objects by reflection. Rows before the first one that names any field
 * are skipped, because the column map stays empty until then. The column map then drives every
 * later row, and toValue converts each cell to its field's type.
 */
package com.dortavik.common.report.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Reads the rows of a sheet into objects: the first row names the fields, each later row gives one
 * object. Blank cells and columns that name no field leave the field as it is.
 */
public final class GenericReportReaderImpl {

  private GenericReportReaderImpl() {
  }

  public static <T> Collection<T> read(Sheet sheet, Class<T> type) {
    List<T> objects = new ArrayList<>();
    DataFormatter formatter = new DataFormatter();
    Map<Integer, Field> columns = new HashMap<>();
    for (Row row : sheet) {
      // For example, a header "amount | note | extra" on a class with amount and note maps columns
      // 0 and 1 and ignores column 2.
      if (columns.isEmpty()) {
        for (Cell cell : row) {
          Field field = findField(type, formatter.formatCellValue(cell).trim());
          if (field != null) {
            columns.put(cell.getColumnIndex(), field);
          }
        }
        continue;
      }
      try {
        // Each row needs a no-argument constructor; a failure is reported with the row number.
        T object = type.getDeclaredConstructor().newInstance();
        for (Map.Entry<Integer, Field> column : columns.entrySet()) {
          Cell cell = row.getCell(column.getKey());
          if (cell != null && cell.getCellTypeEnum() != CellType.BLANK) {
            column.getValue().set(object, toValue(cell, formatter, column.getValue().getType()));
          }
        }
        objects.add(object);
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("Cannot fill " + type.getName() + " from row " + row.getRowNum(), e);
      }
    }
    return objects;
  }

  private static Field findField(Class<?> type, String name) {
    // Searches the class and then its superclasses, and the first declared field with the name
    // wins.
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return null;
  }

  private static Object toValue(Cell cell, DataFormatter formatter, Class<?> type) {
    boolean numeric = cell.getCellTypeEnum() == CellType.NUMERIC;
    String text = formatter.formatCellValue(cell).trim();
    if (type == String.class) {
      return text;
    }
    // Boolean.valueOf yields true only for "true", in any letter case, and false for any other
    // text.
    if (type == Boolean.class || type == boolean.class) {
      return Boolean.valueOf(text);
    }
    // A numeric cell gives its raw double; text is parsed, and text that is not a number throws
    // NumberFormatException.
    double number = numeric ? cell.getNumericCellValue() : Double.parseDouble(text);
    if (type == int.class || type == Integer.class) {
      // The casts truncate, so 3.9 becomes 3.
      return (int) number;
    }
    if (type == long.class || type == Long.class) {
      return (long) number;
    }
    if (type == float.class || type == Float.class) {
      return (float) number;
    }
    return number;
  }
}
