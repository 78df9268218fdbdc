// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import matrix.util.StringList;

public class BusinessObject {
	/** One entry per ID, in input order: the business object whose id or physicalid it is. */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects) {
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
		for (String id : ids)
			list.add(new BusinessObjectWithSelect(Context.find(context.businessObjects, id), selects));
		return list;
	}
}
