/*
 * Holds one decode result; c() tells an animated result apart from a still or empty one.
 */
package com.qq.e.comm.plugin.v;

import android.graphics.Bitmap;
import android.graphics.Movie;

/**
 * 解码结果：动图或静态图，都为空时表示只下载不解码
 */
final class d {
    private final Movie a;
    private final Bitmap b;

    d() {
        this(null, null);
    }

    d(Movie movie) {
        this(movie, null);
    }

    d(Bitmap bitmap) {
        this(null, bitmap);
    }

    private d(Movie movie, Bitmap bitmap) {
        this.a = movie;
        this.b = bitmap;
    }

    /**
     * The getters are crossed against the field names: a() returns the Bitmap and b() returns the
     * Movie.
     */
    Bitmap a() {
        return b;
    }

    Movie b() {
        return a;
    }

    boolean c() {
        return a != null;
    }
}
