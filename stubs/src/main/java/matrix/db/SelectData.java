// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The values that were selected on one object; a select that the object lacks gives "". */
class SelectData {
	private final Map<String, String> values = new HashMap<>();

	SelectData(Map<String, String> object, List<String> selects) {
		for (String select : selects)
			values.put(select, object.getOrDefault(select, ""));
	}

	public String getSelectData(String select) {
		return values.getOrDefault(select, "");
	}

	public void close(Context context) {
		// nothing to release in the stand-in
	}
}
