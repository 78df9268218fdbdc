// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.matrixone.vplm.m1mapping;

public class M1Type {
	private final String name;

	M1Type(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
