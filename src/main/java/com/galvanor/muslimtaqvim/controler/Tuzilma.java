package com.galvanor.muslimtaqvim.controler;

import java.util.Hashtable;

/**
 * Extends Hashtable, so null keys and null values are rejected by put with a NullPointerException.
 */
public class Tuzilma extends Hashtable<String, Object> {
	public Tuzilma() {
		super();
	}
	
	public Tuzilma(String key, Object value) {
		this();
		
		put(key, value);
	}
	
	// keys is a comma-separated list matched by position with values; null values are stored as ""
	public Tuzilma(String keys, Object... values) {
		this();
		
		String[] key = keys.split(",");
		
		// Keys are trimmed. Fewer values than keys throws ArrayIndexOutOfBoundsException, and
		// extra values are ignored.
		for(int j = 0; j < key.length; j++) {
			String k = key[j].trim();
			Object v = values[j];
			if(v == null) v = "";
			put(k, v);
		}
	}
	
	/**
	 * Returns isNull when the key is absent. Because stored values are never null, absence is the
	 * only case.
	 */
	public Object get(Object key, Object isNull) {
		Object res = null;
		res = super.get(key);
		
		if(res == null) res = isNull;
		
		return res;
	}

	private static final long serialVersionUID = 213453899019101495L;
}
