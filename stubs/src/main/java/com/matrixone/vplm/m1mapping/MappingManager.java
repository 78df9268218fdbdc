// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.matrixone.vplm.m1mapping;

import com.dassault_systemes.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.dassault_systemes.vplmcoredictionaryinterfaces.VPLMType;

import matrix.db.Context;

public class MappingManager {
	public static MappingManager getMappingManager(IVPLMCoreDictionary dictionary) {
		return new MappingManager();
	}

	/** The mapping from the context's database, or null when the type is not mapped. */
	public Mapping_VPLM_CLASS getEntityMapping(Context context, VPLMType type) {
		String kernelType = context.getKernelType(type.getName());
		return kernelType == null ? null : new Mapping_VPLM_CLASS(kernelType);
	}
}
