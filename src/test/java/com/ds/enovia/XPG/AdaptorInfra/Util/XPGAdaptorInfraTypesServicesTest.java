/*
 * Checks that GetPhysicalAndType looks IDs up among both business objects and relationships. It
 * returns a map from physical ID to type.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XPGAdaptorInfraTypesServicesTest {

	@Test
	void findsBusinessObjectsThenRelationshipsAndLeavesOutUnknownIds(@TempDir Path dir) throws Exception {
		Path db = Files.writeString(dir.resolve("db.txt"),
				"bus\tid=1.2.3.4\tphysicalid=AAAA0001\ttype=VPMReference\tvault=vplm\n"
				+ "rel\tid=5.6.7.8\tphysicalid=BBBB0002\ttype=VPMInstance\n");
		HashMap<String, String> types = XPGAdaptorInfraTypesServices.GetPhysicalAndType(new Context(db.toString()),
				Arrays.asList("AAAA0001", "5.6.7.8", "CCCC0003"));
		assertEquals(Map.of("AAAA0001", "VPMReference", "BBBB0002", "VPMInstance"), types);
	}
}
