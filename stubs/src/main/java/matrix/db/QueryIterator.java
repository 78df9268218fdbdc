// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.util.Iterator;

public class QueryIterator {
	private final Iterator<BusinessObjectWithSelect> results;

	QueryIterator(Iterator<BusinessObjectWithSelect> results) {
		this.results = results;
	}

	public boolean hasNext() {
		return results.hasNext();
	}

	public BusinessObjectWithSelect next() {
		return results.next();
	}

	public void close() {
	}
}
