/* Plain stand-in for the plug-in's event report parameters (outside code, not its original). */
package com.qq.e.comm.plugin.D;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    private final Map<String, String> params = new LinkedHashMap<>();

    public f a(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
