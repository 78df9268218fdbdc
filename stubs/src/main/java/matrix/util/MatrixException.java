// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message, Throwable cause) {
		super(message, cause);
	}
}
