// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.dassault_systemes.vplmcoredictionaryinterfaces;

public class VPLMType {
	private final String name;

	public VPLMType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
