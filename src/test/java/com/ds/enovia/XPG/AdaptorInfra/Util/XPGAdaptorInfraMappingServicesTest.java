package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class XPGAdaptorInfraMappingServicesTest {

	// Target identifier header: 'T', major id, minor id, '1', then the number of repositories
	private static final String HEADER = "54" + "01" + "00000000" + "31";
	private static final String PHYSICAL_ID = "00112233445566778899AABBCCDDEEFF";
	// One repository "repo" at depth 3: customer "cust", domain "dom", name "name", kind 0x01
	static final String TARGET_ID = HEADER + "8100000000"
			+ "04000000" + "7265706F" + "83"
			+ "04000000" + "63757374" + "03000000" + "646F6D" + "04000000" + "6E616D65"
			+ "01" + PHYSICAL_ID;

	@Test
	void decodesThePhysicalIdOfATargetIdentifier() {
		assertEquals(PHYSICAL_ID, XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(TARGET_ID));
		assertNull(XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(HEADER + "8000000000"));
	}
}
