// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.util.StringList;

/**
 * Finds the business objects of one type, in a vault that the pattern matches (* is a wildcard),
 * for which the where expression holds: select == 'value' terms joined by OR and AND, AND binding
 * tighter.
 */
public class Query {
	private String vaultPattern;
	private String type;
	private String where;

	public void open(Context context) {
		// the stand-in's database is already in the context
	}

	public void setExpandType(boolean expand) {
		// the stand-in has no type hierarchy, so there are no sub-types to add
	}

	public void setVaultPattern(String pattern) {
		vaultPattern = Pattern.quote(pattern).replace("*", "\\E.*\\Q");
	}

	public void setBusinessObjectType(String type) {
		this.type = type;
	}

	public void setWhereExpression(String where) {
		this.where = where;
	}

	/** The results are read at once, so the iterator stays usable after the query is closed. */
	public QueryIterator getIterator(Context context, StringList selects, short pageSize) {
		List<BusinessObjectWithSelect> found = new ArrayList<>();
		for (Map<String, String> object : context.businessObjects)
			if (type.equals(object.get("type")) && object.getOrDefault("vault", "").matches(vaultPattern) && holds(object))
				found.add(new BusinessObjectWithSelect(object, selects));
		return new QueryIterator(found.iterator());
	}

	public void close(Context context) {
	}

	private boolean holds(Map<String, String> object) {
		for (String alternative : where.split(" OR ")) {
			boolean all = true;
			for (String term : alternative.split(" AND ")) {
				String[] sides = term.split("==", 2);
				String value = sides[1].trim();
				all &= value.substring(1, value.length() - 1).equals(object.getOrDefault(sides[0].trim(), ""));
			}
			if (all)
				return true;
		}
		return false;
	}
}
