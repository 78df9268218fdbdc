// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package com.dassault_systemes.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionary {
	VPLMType getType(Context context, String name);
}
