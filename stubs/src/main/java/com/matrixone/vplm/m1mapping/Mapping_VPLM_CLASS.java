// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.matrixone.vplm.m1mapping;

import matrix.db.Context;

public class Mapping_VPLM_CLASS {
	private final String kernelType;

	Mapping_VPLM_CLASS(String kernelType) {
		this.kernelType = kernelType;
	}

	public M1Type getM1Type(Context context) {
		return new M1Type(kernelType);
	}
}
