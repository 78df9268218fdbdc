/*
 * Hands out SLF4J loggers: one fixed-name logger for EBOM traces, and per-class loggers named
 * under the infrastructure server trace prefix.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerUtil {

    public static Logger getEBOMLogger(){
    	return LoggerFactory.getLogger("XPG_EBOM_TRACES");
    }
    public static Logger getAdaptorInfraServerLogger(@SuppressWarnings("rawtypes") Class classObj) {
    	return LoggerFactory.getLogger("XPG_INFRASTRUCTURE_SERVER_TRACES."+classObj.getSimpleName());
    }
}
