/*
 * Exercises e against a local HTTP server that counts hits per path, recording each callback
 * result. The tests check download, memory and file caching, error codes, placeholder-only
 * downloads, and a view reused for another URL.
 */
package com.qq.e.comm.plugin.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.X;
import com.qq.e.comm.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTaskTest {
    /**
     * Requests per path; a count of 1 after several loads shows that later loads never reached the
     * server.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /**
     * Each entry is a one-element array holding either the failure code or the f result.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final b callback = new b() {
        @Override
        public void a(String url, int code, Exception error) {
            results.add(new Object[]{code});
        }

        @Override
        public void a(String url, ImageView view, f result) {
            results.add(new Object[]{result});
        }
    };
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 PNG, served for every path that does not start with /bad.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            // Paths starting with /bad, including /bad-only.png, get a body that is not an image.
            byte[] body = path.startsWith("/bad") ? "no image".getBytes() : png.toByteArray();
            // Paths starting with /error answer with status 500.
            exchange.sendResponseHeaders(path.startsWith("/error") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Runs the task as its caller does: on a worker thread, with the results on the main thread.
     */
    private Object run(e task) throws InterruptedException {
        // join waits for the worker; idling the main looper then runs the posted callback before
        // the first result is taken.
        Thread worker = new Thread(task);
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        return results.remove(0)[0];
    }

    @Test
    public void downloadsShowsAndThenServesFromMemoryAndFile() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        f first = (f) run(new e(url("/a.png"), view, callback, false, null));
        assertEquals(8, first.b().getWidth());
        // First load: expects no cache flag, a file on disk, and the bitmap set on the view.
        assertFalse(first.c());
        assertTrue(first.d().isFile());
        assertSame(first.b(), ((BitmapDrawable) view.getDrawable()).getBitmap());

        // A second load for the same view must return the very same Bitmap instance.
        assertSame(first.b(), ((f) run(new e(url("/a.png"), view, callback, false, null))).b());
        ImageView smaller = new ImageView(RuntimeEnvironment.getApplication());
        smaller.layout(0, 0, 4, 3);
        // A view laid out at 4x3 expects a 4-wide bitmap flagged as cached, and the hit count must
        // stay at 1.
        f fromFile = (f) run(new e(url("/a.png"), smaller, callback, false, null));
        assertTrue(fromFile.c());
        assertEquals(4, fromFile.b().getWidth());
        assertEquals(Integer.valueOf(1), hits.get("/a.png"));
    }

    @Test
    public void reportsServerAndDecodeErrorsRefetchesABadCacheAndDownloadsPlaceholdersOnly() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Expects HTTP status 500 as the failure code, and 102 for a body that won't decode.
        assertEquals(500, run(new e(url("/error.png"), view, callback, false, null)));
        assertEquals(102, run(new e(url("/bad.png"), view, callback, false, null)));

        // Writes bytes that are not an image to the file under X.b() named for /c.png; the load
        // must still return the 8-wide image after a single request.
        try (FileOutputStream out = new FileOutputStream(new File(X.b(), FileUtil.getFileName(url("/c.png"))))) {
            out.write("broken".getBytes());
        }
        assertEquals(8, ((f) run(new e(url("/c.png"), view, callback, false, null))).b().getWidth());
        assertEquals(Integer.valueOf(1), hits.get("/c.png"));

        // With the fourth argument true, a non-image body still yields a result with no bitmap but
        // with a file on disk.
        f placeholderOnly = (f) run(new e(url("/bad-only.png"), view, callback, true, null));
        assertNull(placeholderOnly.b());
        assertTrue(placeholderOnly.d().isFile());
    }

    @Test
    public void leavesAViewThatNowShowsAnotherUrl() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap placeholder = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // earlier is created first, then a second task for the same view with another URL and a
        // placeholder; after earlier runs, the view must still show that placeholder.
        e earlier = new e(url("/d.png"), view, callback, false, null);
        new e(url("/other.png"), view, callback, false, placeholder);
        run(earlier);
        assertSame(placeholder, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
