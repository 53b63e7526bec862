/*
 * Stand-in for ksoap2's SoapObject (no registry serves ksoap2): only the two members that
 * BaseAppMothod and multidownload AppMothod call. A SOAP reply's named properties, in order.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }
}
