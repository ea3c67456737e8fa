/*
 * Shared singleton for form-style HTTP calls. get and post encode a params map and hand the url,
 * method and optional body to request, which runs on a cached thread pool. request reads the whole
 * answer as UTF-8 through read, then posts a callback to the main looper. Nothing is shared
 * between requests besides the executor and the handler.
 */
package com.obsadex.open.main;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET / form POST with HttpURLConnection off the main thread; each answer is posted to the
 * main thread: 2xx -> onSuccess(body), another status -> onFail(status, body or reason),
 * an IOException -> onFail(-1, its message).
 */
public class OpenHttpUtils {

    public interface OpenCallBack {
        void onFail(int status, String msg);

        void onSuccess(String body);
    }

    private static OpenHttpUtils instance;

    /**
     * A cached pool gives each concurrent request a thread and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the callbacks run on the main thread and may touch the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OpenHttpUtils getInstance() {
        if (instance == null) {
            instance = new OpenHttpUtils();
        }
        return instance;
    }

    /** GET with the params appended to the url's query. */
    public void get(String url, HashMap<String, String> params, OpenCallBack callBack) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, null, callBack);
    }

    /** POST with the params as an application/x-www-form-urlencoded body. */
    public void post(String url, HashMap<String, String> params, OpenCallBack callBack) {
        // A null params map gives an empty body, which still makes the request a POST with output
        // enabled.
        request("POST", url, encode(params), callBack);
    }

    private void request(final String method, final String url, final String body, final OpenCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // The body must be written before getResponseCode, which completes the
                        // request and waits for the answer.
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = conn.getResponseCode();
                    // Any 2xx counts as success, so 201 or 204 also reach onSuccess.
                    if (status / 100 == 2) {
                        final String text = read(conn.getInputStream());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(text);
                            }
                        });
                    } else {
                        // getErrorStream is null when the server sent no error body; read then
                        // gives an empty string and the HTTP reason phrase is used instead.
                        String text = read(conn.getErrorStream());
                        final String msg = text.length() > 0 ? text : conn.getResponseMessage();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFail(status, msg);
                            }
                        });
                    }
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than passing null on.
                            callBack.onFail(-1, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) {
                        // The connection is disconnected after success, an HTTP error status or an
                        // exception.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * The map's iteration order decides the parameter order, and a HashMap does not fix that
     * order.
     */
    private static String encode(HashMap<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value becomes empty, so {a: null} encodes as "a="; URLEncoder turns
                // spaces into +.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this wrap is not expected to fire.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Bytes are decoded only after all are collected, so a multi-byte character split across
        // two buffers stays whole.
        return out.toString("UTF-8");
    }
}
