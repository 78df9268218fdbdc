// Stand-in for the host platform's kernel API: only the members this library calls, over a plain text database.
package matrix.db;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * The host string is the path of the stand-in's database: one object a line, tab-separated,
 * "bus" or "rel" then select=value fields, or "mapping" then VPLMType=KernelType. Lines starting
 * with # are comments.
 */
public class Context {
	final List<Map<String, String>> businessObjects = new ArrayList<>();
	final List<Map<String, String>> relationships = new ArrayList<>();
	private final Map<String, String> kernelTypes = new HashMap<>();
	// 0: committed, 1: started
	private int transactionType = 0;

	public Context(String host) throws MatrixException {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(host));
		} catch (IOException e) {
			throw new MatrixException("Cannot read the database " + host, e);
		}
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] fields = line.split("\t");
			Map<String, String> selects = new HashMap<>();
			for (int i = 1; i < fields.length; i++) {
				String[] pair = fields[i].split("=", 2);
				selects.put(pair[0], pair[1]);
			}
			switch (fields[0]) {
			case "bus":
				businessObjects.add(selects);
				break;
			case "rel":
				relationships.add(selects);
				break;
			case "mapping":
				kernelTypes.putAll(selects);
				break;
			default:
				throw new MatrixException("Unknown line in " + host + ": " + line, null);
			}
		}
	}

	/** The kernel type that a VPLM type maps to, or null when it has no mapping. */
	public String getKernelType(String vplmType) {
		return kernelTypes.get(vplmType);
	}

	/** The object whose id or physicalid is the given ID, or no select data at all. */
	static Map<String, String> find(List<Map<String, String>> objects, String id) {
		for (Map<String, String> object : objects)
			if (id.equals(object.get("id")) || id.equals(object.get("physicalid")))
				return object;
		return Collections.emptyMap();
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void start(boolean update) {
		transactionType = 1;
	}

	public void resume() {
		// nothing is ever suspended in the stand-in
	}

	public boolean isTransactionActive() {
		return transactionType == 1;
	}
}
