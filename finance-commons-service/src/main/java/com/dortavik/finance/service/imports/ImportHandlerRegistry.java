/*
 * Contract binding an ImportHandler to an ImportType; implementations decide what a repeated type
 * does.
 */
package com.dortavik.finance.service.imports;

import com.dortavik.finance.enums.ImportType;
import com.dortavik.finance.service.ImportHandler;

public interface ImportHandlerRegistry {

  void registerHandler(ImportType importType, ImportHandler importHandler);
}
