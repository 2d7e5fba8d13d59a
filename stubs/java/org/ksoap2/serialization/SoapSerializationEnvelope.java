/*
 * Stand-in for kSOAP2's SoapSerializationEnvelope: writes the request envelope (dotNet style puts
 * the method element in the default namespace) and hands back the reply's result.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        String prefix = dotNet ? "" : "n0:";
        String nsAttr = dotNet ? " xmlns=\"" : " xmlns:n0=\"";
        xml.append('<').append(prefix).append(bodyOut.getName()).append(nsAttr)
                .append(escape(bodyOut.getNamespace())).append("\">");
        for (Map.Entry<String, Object> property : bodyOut.getProperties().entrySet()) {
            String tag = prefix + property.getKey();
            xml.append('<').append(tag).append('>').append(escape(String.valueOf(property.getValue())))
                    .append("</").append(tag).append('>');
        }
        xml.append("</").append(prefix).append(bodyOut.getName()).append('>');
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    /** The reply's result, or the fault that the server sent. */
    public Object getResponse() throws SoapFault {
        // Hands back bodyIn as it was set; kSOAP2 returns the reply object's single property, or a
        // Vector of several.
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
