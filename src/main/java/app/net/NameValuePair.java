/*
 * Holds one name and value string pair; both fields are package-visible and can be replaced after
 * construction through the setters.
 */
package app.net;

public class NameValuePair {
	String name;
	String value;

	public NameValuePair(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
