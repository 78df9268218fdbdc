package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XPGAdaptorInfraConfigLoaderTest {

	@Test
	void readsTheShippedConfigurationAndGivesEmptyForAMissingKey() throws Exception {
		XPGAdaptorInfraConfigLoader config = XPGAdaptorInfraConfigLoader.getInstance();
		assertEquals("COEXISTENCE", config.getProperty(XPGAdaptorInfraConstants.KEY_MAPPING_CONTEXT));
		assertEquals("", config.getProperty("NoSuchKey"));
	}
}
