/* Small replacement for the plug-in's network request settings (outside code, not its original). */
package com.qq.e.comm.plugin.n;

public class c {
    private final boolean useCaches;
    private final int connectTimeout;
    private final int readTimeout;

    private c(b builder) {
        this.useCaches = builder.useCaches;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public boolean a() {
        return useCaches;
    }

    public int b() {
        return connectTimeout;
    }

    public int c() {
        return readTimeout;
    }

    public static class b {
        private boolean useCaches = true;
        private int connectTimeout;
        private int readTimeout;

        public b a(boolean useCaches) {
            this.useCaches = useCaches;
            return this;
        }

        public b a(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public b b(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
