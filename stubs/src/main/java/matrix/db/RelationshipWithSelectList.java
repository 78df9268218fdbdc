// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.util.ArrayList;

public class RelationshipWithSelectList extends ArrayList<RelationshipWithSelect> {
}
