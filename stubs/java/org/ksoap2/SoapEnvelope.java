/*
 * Stand-in for kSOAP2's SoapEnvelope (no registry serves kSOAP2): a small working replacement with
 * only the members this app calls. The envelope holds the request object and, after a call, the
 * reply's result or its fault.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    protected SoapObject bodyOut;
    protected Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** Called by the transport with the parsed result or a SoapFault. */
    public void setBodyIn(Object bodyIn) {
        this.bodyIn = bodyIn;
    }
}
