/* Small replacement for the plug-in's file download (outside code, not its original): downloads the url into the file over HTTP. */
package com.qq.e.comm.plugin.n.j;

import com.qq.e.comm.plugin.n.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class f {
    /**
     * The code of a download that got no answer.
     */
    public static final int NO_RESPONSE = -1;
    private final String url;
    private final File file;
    private final int tries;
    private final c settings;
    private Boolean ok;
    private int code;
    private String message;

    public f(String url, File file, int tries, c settings) {
        this.url = url;
        this.file = file;
        this.tries = tries;
        this.settings = settings;
    }

    /**
     * Downloads, the first time it is asked; true when the file holds the answer.
     */
    public boolean d() {
        if (ok == null) {
            ok = download();
        }
        return ok;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }

    private boolean download() {
        for (int i = 0; i < Math.max(1, tries); i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(settings.a());
                connection.setConnectTimeout(settings.b());
                connection.setReadTimeout(settings.c());
                code = connection.getResponseCode();
                message = connection.getResponseMessage();
                if (code != HttpURLConnection.HTTP_OK) {
                    continue;
                }
                // Written aside first, so that no reader meets half a file.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (part.renameTo(file)) {
                    return true;
                }
                message = "cannot write " + file;
            } catch (IOException e) {
                code = NO_RESPONSE;
                message = e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }
}
