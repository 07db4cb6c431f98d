// Stand-in for ksoap2's HttpTransportSE: posts the envelope with HttpURLConnection and parses the reply.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Sends the envelope's request and fills its response. A reply other than 200, or a host that
	 * can't be reached, throws an IOException saying so.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] data = envelope.write().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn;
		int code;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			code = conn.getResponseCode();
		} catch (IOException e) {
			throw new IOException("无法连接服务器 " + url + ": " + e, e);
		}
		try {
			if (code != HttpURLConnection.HTTP_OK) {
				String detail = "";
				InputStream err = conn.getErrorStream();
				if (err != null) {
					try {
						envelope.parse(err);
					} catch (IOException e) {
						detail = ": " + e.getMessage(); // the SOAP Fault's text
					} catch (XmlPullParserException e) {
						// no SOAP Fault in the body
					}
				}
				String message = conn.getResponseMessage();
				throw new IOException("服务器错误 HTTP " + code + (message == null ? "" : " " + message) + detail);
			}
			InputStream in = conn.getInputStream();
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
