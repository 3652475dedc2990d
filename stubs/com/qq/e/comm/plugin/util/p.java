/* Small replacement for the plug-in's image decoding helper (outside code, not its original). */
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class p {

    /**
     * The file as an animation, or null when it is no GIF.
     */
    public static Movie a(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 4 || !"GIF8".equals(new String(head, "US-ASCII"))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Movie.decodeFile(file.getAbsolutePath());
    }

    /**
     * The file as a bitmap no smaller than the view needs, or null when it does not decode.
     */
    public static Bitmap a(File file, ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        a size = a(view, options.outWidth, options.outHeight);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size.a() && options.outHeight / (sample * 2) >= size.b()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The view's laid out size; the given width and height stand for a side it has not got yet.
     */
    public static a a(ImageView view, int width, int height) {
        if (view != null && view.getWidth() > 0) {
            width = view.getWidth();
        }
        if (view != null && view.getHeight() > 0) {
            height = view.getHeight();
        }
        return new a(width, height);
    }

    public static final class a {
        private final int width;
        private final int height;

        a(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int a() {
            return width;
        }

        public int b() {
            return height;
        }
    }
}
