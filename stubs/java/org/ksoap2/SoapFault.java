/*
 * Stand-in for kSOAP2's SoapFault: the server answered with a SOAP Fault element.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        // The message joins code and string here; kSOAP2's SoapFault returns the faultstring alone
        // as its message.
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
