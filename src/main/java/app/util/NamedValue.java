/*
 * Pairs a name with a value and orders pairs by name alone, so sorting ignores the value.
 */
package app.util;

/**
 * 
 * Key/value pair
 */
public class NamedValue implements Comparable {
	String name;
	String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public int compareTo(Object c) {
		// A null or non-NamedValue argument compares as equal and gives 0; a null name on either
		// side throws NullPointerException.
		if (c != null && c instanceof NamedValue)
			return name.compareTo(((NamedValue) c).name);
		else
			return 0;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
