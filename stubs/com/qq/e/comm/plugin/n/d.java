/* Small replacement for the plug-in's network exception (outside code, not its original). */
package com.qq.e.comm.plugin.n;

public class d extends Exception {
    private final int code;

    public d(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
