// Stand-in for ksoap2's SoapPrimitive: the text of a leaf element of a response.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	/** The element's text. */
	@Override
	public String toString() {
		return value;
	}
}
