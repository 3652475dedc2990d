/*
 * Carries a finished image load to b's success callback: the animated or still image, whether it
 * came from cache, and its cache file. All of these are fixed once built through the nested
 * builder.
 */
package com.qq.e.comm.plugin.v;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

/**
 * 交给回调的加载结果
 */
public final class f {
    private final Movie a;
    private final Bitmap b;
    private final boolean c;
    private final File d;

    /**
     * Reachable only from the builder; any part left unset stays null or false.
     */
    private f(b builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
    }

    public Movie a() {
        return a;
    }

    public Bitmap b() {
        return b;
    }

    /**
     * 是否来自缓存
     */
    public boolean c() {
        return c;
    }

    /**
     * 图片的缓存文件
     */
    public File d() {
        return d;
    }

    public static final class b {
        private Movie a;
        private Bitmap b;
        private boolean c;
        private File d;

        public b a(Movie movie) {
            this.a = movie;
            return this;
        }

        public b a(Bitmap bitmap) {
            this.b = bitmap;
            return this;
        }

        public b a(boolean isFromCache) {
            this.c = isFromCache;
            return this;
        }

        public b a(File file) {
            this.d = file;
            return this;
        }

        /**
         * Each call makes a new f from the builder's current values, so later setter calls don't
         * change results already built.
         */
        public f a() {
            return new f(this);
        }
    }
}
