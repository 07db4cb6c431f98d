// Stand-in for ksoap2's SoapEnvelope: the SOAP version and the request/response bodies.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The request body (a SoapObject). */
	public Object bodyOut;
	/** The response body, set by parse. */
	public Object bodyIn;

	/** The whole request envelope as XML text. */
	public abstract String write();

	/** Reads a response envelope into bodyIn; a SOAP Fault is thrown as an IOException. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
