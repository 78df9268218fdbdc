// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.util.List;
import java.util.Map;

public class RelationshipWithSelect extends SelectData {
	RelationshipWithSelect(Map<String, String> object, List<String> selects) {
		super(object, selects);
	}
}
