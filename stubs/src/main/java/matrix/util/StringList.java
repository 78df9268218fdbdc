// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.util;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
	public void addElement(String value) {
		add(value);
	}
}
