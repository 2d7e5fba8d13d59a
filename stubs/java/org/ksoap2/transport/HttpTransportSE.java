/*
 * Stand-in for kSOAP2's HttpTransportSE: POSTs the envelope with the SOAPAction header and reads
 * the reply: a Fault becomes a SoapFault, the result element a SoapPrimitive; an unreadable reply
 * throws XmlPullParserException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends the serialized envelope as a UTF-8 POST, reads the whole reply, and sets the envelope's
 * incoming body to a SoapFault built from faultcode and faultstring, or to a SoapPrimitive of the
 * reply's first child element.
 */
public class HttpTransportSE {
    public boolean debug;
    public String requestDump;
    public String responseDump;
    private final String url;
    private static final int TIMEOUT = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        String request = ((SoapSerializationEnvelope) envelope).toXml();
        if (debug) {
            requestDump = request;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = conn.getOutputStream();
        out.write(request.getBytes("UTF-8"));
        out.close();
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        byte[] body = readAll(in);
        conn.disconnect();
        if (debug) {
            responseDump = new String(body, "UTF-8");
        }
        envelope.setBodyIn(parse(body, status));
    }

    private Object parse(byte[] body, int status) throws IOException, XmlPullParserException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            throw new XmlPullParserException("unreadable reply: " + e.getMessage());
        }
        Element bodyElement = firstChild(root, "Body");
        Element reply = bodyElement != null ? firstChild(bodyElement, null) : null;
        if (reply != null && "Fault".equals(reply.getLocalName())) {
            return new SoapFault(text(firstChild(reply, "faultcode")), text(firstChild(reply, "faultstring")));
        }
        Element result = reply != null ? firstChild(reply, null) : null;
        if (result == null) {
            throw new XmlPullParserException("no result in reply");
        }
        // Any result, simple or complex, becomes one SoapPrimitive of its full text here, whereas
        // kSOAP2 deserializes the response element into a SoapObject whose properties hold the
        // values.
        return new SoapPrimitive(text(result));
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element != null ? element.getTextContent() : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toByteArray();
    }
}
