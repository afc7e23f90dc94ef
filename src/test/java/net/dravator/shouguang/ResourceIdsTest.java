/*
 * Compares resource ids in the committed R class with those aapt wrote to R.txt, read from the
 * aapt.rtxt property or, by default, from target/aapt/R.txt. Both sides are keyed "type/name" with
 * values as eight-digit hex strings, so a mismatch shows up as a map difference. Only entries
 * found in R.txt are checked, and expected holds null for any that R lacks.
 */
package net.dravator.shouguang;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Plain JUnit: every resource aapt packaged keeps the id the committed R gives it. */
public class ResourceIdsTest {

	@Test
	public void everyPackagedResourceHasItsCommittedId() throws Exception {
		Map<String, String> committed = new TreeMap<String, String>();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				// Keeps static int fields only; array fields such as styleables fall outside this
				// check.
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
					committed.put(type.getSimpleName() + "/" + f.getName(), String.format("0x%08x", f.getInt(null)));
				}
			}
		}
		Map<String, String> packaged = new TreeMap<String, String>();
		Map<String, String> expected = new TreeMap<String, String>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("aapt.rtxt", "target/aapt/R.txt")))) {
			String[] p = line.trim().split("\\s+");
			// Matches lines of exactly four tokens starting with "int". Integer.decode reads the
			// 0x-prefixed value, so 0x7f010000 becomes the same hex string as R's field.
			if (p.length == 4 && p[0].equals("int")) {
				String key = p[1] + "/" + p[2];
				packaged.put(key, String.format("0x%08x", Integer.decode(p[3])));
				expected.put(key, committed.get(key));
			}
		}
		assertEquals(expected, packaged);
	}
}
