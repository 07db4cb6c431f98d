// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 request envelope and reads
// the response body back into SoapObject/SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services: parameters are written in the method's namespace and without xsi types. */
	public boolean dotNet;

	/** The version is not kept: the envelope written is SOAP 1.1. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first part of the response element (for .NET: the XResult text), or null. */
	public Object getResponse() {
		if (bodyIn instanceof SoapObject) {
			SoapObject so = (SoapObject) bodyIn;
			// Unlike ksoap2, which returns every part in a Vector when the response has more than
			// one, only the first part is returned here.
			return so.propertyValues.isEmpty() ? null : so.propertyValues.get(0);
		}
		return bodyIn;
	}

	@Override
	public String write() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		if (bodyOut instanceof SoapObject) {
			writeObject(sb, (SoapObject) bodyOut);
		}
		sb.append("</v:Body>");
		sb.append("</v:Envelope>");
		return sb.toString();
	}

	private void writeObject(StringBuilder sb, SoapObject so) {
		String ns = so.getNamespace() == null ? "" : so.getNamespace();
		// dotNet: children take the method's namespace as default; otherwise they are unqualified.
		String tag = dotNet ? so.getName() : "n0:" + so.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(ns)).append("\">");
		for (int i = 0; i < so.propertyNames.size(); i++) {
			String name = so.propertyNames.get(i);
			Object value = so.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
			} else if (value instanceof SoapObject) {
				// A nested SoapObject is written under its own name and namespace; unlike ksoap2,
				// the property name given to addProperty is dropped.
				writeObject(sb, (SoapObject) value);
			} else {
				sb.append('<').append(name);
				if (!dotNet) {
					sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
				}
				sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) return "int";
		if (value instanceof Long) return "long";
		if (value instanceof Double) return "double";
		if (value instanceof Float) return "float";
		if (value instanceof Boolean) return "boolean";
		return "string";
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (SAXException e) {
			throw new XmlPullParserException("响应不是有效的XML: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element body = null;
		for (Element e : children(doc.getDocumentElement())) {
			if ("Body".equals(e.getLocalName())) {
				body = e;
			}
		}
		if (body == null || children(body).isEmpty()) {
			throw new XmlPullParserException("响应中没有SOAP Body");
		}
		Element first = children(body).get(0);
		// Unlike ksoap2, which keeps a Fault in bodyIn and throws it from getResponse, this stub
		// throws it here at once as an IOException.
		if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			throw new IOException("SOAP Fault: " + faultString(first));
		}
		bodyIn = read(first);
	}

	/** The faultstring of a Fault element, or its whole text. */
	private static String faultString(Element fault) {
		for (Element e : children(fault)) {
			if ("faultstring".equals(e.getLocalName())) {
				return e.getTextContent();
			}
		}
		return fault.getTextContent();
	}

	private static Object read(Element e) {
		List<Element> kids = children(e);
		if (kids.isEmpty()) {
			if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
				return null;
			}
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Element k : kids) {
			so.addProperty(k.getLocalName(), read(k));
		}
		return so;
	}

	private static List<Element> children(Node parent) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}
}
