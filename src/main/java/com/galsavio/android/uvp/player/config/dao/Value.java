/*
 * Parses one parameter string into a typed payload chosen by the type code: the string itself, a
 * list of pipe-separated parts, or a key-to-value map.
 */
package com.galsavio.android.uvp.player.config.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the Java bean implementation for the values (parameters) data set.
 */
public final class Value {

    private final int type;
	/**
	 * Holds a String, an ArrayList or a HashMap depending on type, and stays null for an
	 * unrecognised type code.
	 */
	private Object value;

	public Value(int type, String value) {
		this.type = type;

		switch (type) {
		case Value.VALUE_STRING:
			this.value = value;
			break;

		case Value.VALUE_LIST:
			// The pipe is escaped because split takes a regex, and split drops trailing empty
			// parts, so "a||b|" gives [a, , b].
			String sections[] = value.split(Value.MULTI_VALUE_SEPARATOR_REGEX);
			ArrayList<String> list = new ArrayList<String>();
			Collections.addAll(list, sections);
			this.value = list;
			break;

		case Value.VALUE_MAP:
			String sections2[] = value.split(Value.MULTI_VALUE_SEPARATOR_REGEX);
			Map<String, String> map = new HashMap<String, String>();
			for (String section : sections2) {
				// ":=" is tested first and each section splits at its first separator, so "a:=b=c"
				// maps a to "b=c". Sections with no separator are skipped, and a repeated key
				// keeps its last value.
				if (section.contains(Value.MAPPED_VALUE_SEPARATOR_1)) {
					int index = section.indexOf(Value.MAPPED_VALUE_SEPARATOR_1);
					String key = section.substring(0, index);
					String val = section.substring(index + Value.MAPPED_VALUE_SEPARATOR_1.length());
					map.put(key, val);
				} else if (section.contains(Value.MAPPED_VALUE_SEPARATOR_2)) {
					int index = section.indexOf(Value.MAPPED_VALUE_SEPARATOR_2);
					String key = section.substring(0, index);
					String val = section.substring(index + Value.MAPPED_VALUE_SEPARATOR_2.length());
					map.put(key, val);
				} 
			}
			this.value = map;
			break;
		}
	}

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

	public static final int VALUE_STRING = 100;
	public static final int VALUE_LIST = 101;
	public static final int VALUE_MAP = 102;

	public static final String MAPPED_VALUE_SEPARATOR_1 = ":=";
	public static final String MAPPED_VALUE_SEPARATOR_2 = "=";

	public static final String MULTI_VALUE_SEPARATOR = "|";
	public static final String MULTI_VALUE_SEPARATOR_REGEX = "\\|";

}
