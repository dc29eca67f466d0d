/*
 * Keeps a per-thread string map, so values stored by put are read back by getString only on the
 * same thread.
 */
package runtime.context;

import java.util.HashMap;
import java.util.Map;

public class AccessPathKeys {

	private static final ThreadLocal<Map<String, String>> VALUES = ThreadLocal.withInitial(HashMap::new);

	public static void put(String key, String value) {
		VALUES.get().put(key, value);
	}

	public static String getString(String key) {
		return VALUES.get().get(key);
	}

}
