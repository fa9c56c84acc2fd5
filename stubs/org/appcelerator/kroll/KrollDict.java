// Stand-in for the Titanium SDK's KrollDict: a string-keyed map of property values.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

public class KrollDict extends HashMap<String, Object> {

	public KrollDict() {
	}

	public KrollDict(Map<? extends String, ?> map) {
		super(map);
	}

	/** The value under key as a KrollDict; a plain map is copied into one. */
	@SuppressWarnings("unchecked")
	public KrollDict getKrollDict(String key) {
		Object value = get(key);
		if (value == null || value instanceof KrollDict) {
			return (KrollDict) value;
		}
		return new KrollDict((Map<String, Object>) value);
	}
}
