// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import matrix.util.StringList;

public class Relationship {
	/** One entry per ID, in input order: the relationship whose id or physicalid it is. */
	public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids, StringList selects) {
		RelationshipWithSelectList list = new RelationshipWithSelectList();
		for (String id : ids)
			list.add(new RelationshipWithSelect(Context.find(context.relationships, id), selects));
		return list;
	}
}
