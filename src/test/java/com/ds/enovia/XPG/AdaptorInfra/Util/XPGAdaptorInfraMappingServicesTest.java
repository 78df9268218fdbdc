package com.ds.enovia.XPG.AdaptorInfra.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XPGAdaptorInfraMappingServicesTest {

	// Target identifier header: 'T', major id, minor id, '1', then the number of repositories
	private static final String HEADER = "54" + "01" + "00000000" + "31";
	// Source identifiers: "PRO", stable ID length, stable ID, provider name length, "XPDMXML"
	private static final String SOURCE_AB = "50524F" + "00000002" + "4142" + "00000007" + "5850444D584D4C";
	private static final String SOURCE_PRD1 = "50524F" + "00000005" + "5052442D31" + "00000007" + "5850444D584D4C";

	// One repository "repo" at depth 3: customer "cust", domain "dom", name "name", kind 0x01
	private static String targetId(String physicalId) {
		// Only the appended physical ID varies between calls, so a correct decode returns exactly
		// the 32 hex digits passed in.
		return HEADER + "8100000000"
				+ "04000000" + "7265706F" + "83"
				+ "04000000" + "63757374" + "03000000" + "646F6D" + "04000000" + "6E616D65"
				+ "01" + physicalId;
	}

	@Test
	void decodesThePhysicalIdOfATargetIdentifier() {
		String physicalId = "00112233445566778899AABBCCDDEEFF";
		assertEquals(physicalId, XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(targetId(physicalId)));
		// The header followed only by this short tail has no repository block, and it decodes to
		// null rather than throwing.
		assertNull(XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(HEADER + "8000000000"));
	}

	@Test
	void mapsStableIdsToPhysicalIdsThroughTheMappingTable(@TempDir Path dir) throws Exception {
		// Each row is a PLMMpgRef business object in vault vplm. Its attributes hold the context
		// name and a source identifier, and the mapping line ties CATMpgReference to that kernel
		// type.
		String row = "bus\ttype=PLMMpgRef\tvault=vplm\tattribute[CATMpgReference.V_ContextName]=COEXISTENCE"
				+ "\tattribute[CATMpgReference.V_SourceIdentifier]=";
		Path db = Files.writeString(dir.resolve("db.txt"), "mapping\tCATMpgReference=PLMMpgRef\n"
				+ row + SOURCE_AB + "\tattribute[CATMpgReference.V_TargetIdentifier]=000001" + targetId("0A000000000000000000000000000001") + "\n"
				+ row + SOURCE_PRD1 + "\tattribute[CATMpgReference.V_TargetIdentifier]=000001" + targetId("0B000000000000000000000000000002") + "\n"
				+ row.replace("COEXISTENCE", "OTHER") + SOURCE_AB + "\tattribute[CATMpgReference.V_TargetIdentifier]=000001" + targetId("0C000000000000000000000000000003") + "\n");
		StringList stableIds = new StringList();
		stableIds.add("AB");
		stableIds.add("PRD-1");
		stableIds.add("NOROW");
		Context context = new Context(db.toString());

		// With an empty context argument, the result holds only the COEXISTENCE rows, so AB maps
		// to 0A… and not to the OTHER row's 0C…. NOROW has no row and is absent, not mapped to
		// null.
		assertEquals(Map.of("AB", "0A000000000000000000000000000001", "PRD-1", "0B000000000000000000000000000002"),
				XPGAdaptorInfraMappingServices.GetV6PhysicalIDFromUniqueIDList("", context, stableIds));
		// An empty list of stable IDs gives null, not an empty map.
		assertNull(XPGAdaptorInfraMappingServices.GetV6PhysicalIDFromUniqueIDList("", context, new StringList()));
	}

	@Test
	void readsTheStableIdOfAStoredSourceIdentifierForItsProviderOnly() {
		// SOURCE_PRD1 names the XPDMXML provider. The one-argument form returns its stable ID,
		// while asking for provider OTHER gives null.
		assertEquals("PRD-1", XPGAdaptorInfraMappingServices.parseSourceIdentifier(SOURCE_PRD1));
		assertNull(XPGAdaptorInfraMappingServices.parseSourceIdentifier("OTHER", SOURCE_PRD1));
	}

	@Test
	void readsSourceIdentifiersFromSeveralThreadsAtOnce() throws Exception {
		// 2000 parses run on four threads, and each must yield PRD-1. Interference between
		// concurrent calls would show up as a wrong value or as an exception from get.
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<String>> stableIds = new ArrayList<>();
		for (int i = 0; i < 2000; i++)
			stableIds.add(threads.submit(() -> XPGAdaptorInfraMappingServices.parseSourceIdentifier(SOURCE_PRD1)));
		threads.shutdown();
		for (Future<String> stableId : stableIds)
			assertEquals("PRD-1", stableId.get());
	}
}
