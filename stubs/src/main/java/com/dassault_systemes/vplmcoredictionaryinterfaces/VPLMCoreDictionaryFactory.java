// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.dassault_systemes.vplmcoredictionaryinterfaces;

public class VPLMCoreDictionaryFactory {
	public static VPLMCoreDictionaryFactory createInstance() {
		return new VPLMCoreDictionaryFactory();
	}

	public IVPLMCoreDictionary getDictionary() {
		return (context, name) -> new VPLMType(name);
	}
}
