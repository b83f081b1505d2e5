/*
 * Writes an object as JavaBeans XML to a stream and reads one back, using java.beans XMLEncoder
 * and XMLDecoder.
 */
package com.briratra.common.web.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.InputStream;
import java.io.OutputStream;

public class ObjectXmlConverter {

    public static void object2XML(Object obj, OutputStream out){
        XMLEncoder xmlEncoder =  new XMLEncoder(out);
        xmlEncoder.writeObject(obj);
        // Closing the encoder flushes the XML and closes the caller's stream.
        xmlEncoder.close();
    }

    public static Object xml2Object(InputStream in){
        XMLDecoder xmlDecoder =  new XMLDecoder(in);
        Object obj =  xmlDecoder.readObject();
        xmlDecoder.close();
        return obj;
    }
}
