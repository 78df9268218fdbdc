/*
 * Checks the logger names LoggerUtil hands out: a fixed EBOM name, and a server-trace name
 * followed by a dot and the given class's simple name.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LoggerUtilTest {

	@Test
	void loggersAreNamedForTheAdaptor() {
		assertEquals("XPG_EBOM_TRACES", LoggerUtil.getEBOMLogger().getName());
		assertEquals("XPG_INFRASTRUCTURE_SERVER_TRACES.XPGAdaptorInfraTypesServices",
				LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraTypesServices.class).getName());
	}
}
