/*
 * Fixes the report generator's row type to CreatedRouteDto, so implementations take route records.
 */
package com.dortavik.finance.common.app;

import com.dortavik.common.report.ReportGenerator;

public interface CreatedRouteExcelGenerator extends ReportGenerator<CreatedRouteDto> {}
