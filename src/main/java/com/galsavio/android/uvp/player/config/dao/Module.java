/*
 * Holds one named, categorised module with an enabled flag and a name-to-Value parameter map, and
 * turns raw parameter strings into typed Value objects. setParameter with a type code routes
 * strings through parseValue, which picks the string, list or map form from the separators defined
 * in Value; a null string removes the entry.
 */
package com.galsavio.android.uvp.player.config.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the Java bean implementation for the modules data set.
 */
public final class Module {

    private final String category;
    private boolean enabledFlag;
    private final String name;
    /**
     * Returned as is by getParameters, so changes made by callers alter this module's parameters.
     */
    private final Map<String, Value> parameters;

    public Module(String name, String category) {
        this.name = name;
        this.category = category;
        parameters = new HashMap<>();
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public Value getParameter(String name) {
        return parameters.get(name);
    }

    public Map<String, Value> getParameters() {
        return parameters;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

	/**
	 * Only the first non-blank segment between pipes decides the form, so "a=1|b" becomes a map
	 * and "|x" a list. Input made only of pipes and blanks, or with no pipe and no "=", stays a
	 * string. Null input throws.
	 */
	public Value parseValue(String value) {        
		if (value.contains(Value.MULTI_VALUE_SEPARATOR)) {
			String[] multiValues = value.split(Value.MULTI_VALUE_SEPARATOR_REGEX);
			for (String v : multiValues) {
				if (v.trim().length() > 0) {
					if (v.contains(Value.MAPPED_VALUE_SEPARATOR_1)) {
						return new Value(Value.VALUE_MAP, value);
					} else if (v.contains(Value.MAPPED_VALUE_SEPARATOR_2)) {
						return new Value(Value.VALUE_MAP, value);
					} else {
						return new Value(Value.VALUE_LIST, value);
					}
				}
			}
		} else {
			if (value.contains(Value.MAPPED_VALUE_SEPARATOR_1)) {
				return new Value(Value.VALUE_MAP, value);
			} else if (value.contains(Value.MAPPED_VALUE_SEPARATOR_2)) {
				return new Value(Value.VALUE_MAP, value);
			}
		}
		return new Value(Value.VALUE_STRING, value);
	}
    
    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     * Types 101 and 102 are both re-classified by parseValue, so the stored type can differ from
     * the requested one. Any other type stores nothing and leaves an existing entry in place.
     */
    public void setParameter(String name, int type, String value) {
        if(value != null) {
            Value v = null;
            switch(type) {
            case 100: 
            	v = new Value(type, value);
                break;

            case 101: 
           	case 102: 
                v = parseValue(value);
                break;
            }
            if (v != null) {
                parameters.put(name, v);
            }
        } else {
            parameters.remove(name);
        }
    }
    
    public void setParameter(String name, String value) {
    	Value v = new Value(Value.VALUE_STRING, value);
    	parameters.put(name, v);
    }

    public void setParameter(String name, Value v) {
    	parameters.put(name, v);
    }

}
