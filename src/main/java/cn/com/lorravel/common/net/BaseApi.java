/*
 * Builds URLs from the configured server, sends GET queries or multipart uploads on a shared
 * four-thread pool, and parses each reply with Gson into a Result of the caller's Type. The get
 * and uploadFiles methods only describe how to open the connection. Then send runs that on the
 * pool, read pulls the body as UTF-8 text, and deliver parses it and posts the outcome to the main
 * looper. A reply with code 0 hands its data to onSuccess. Any other code goes to onFailure, as do
 * an IOException or a parse failure, which arrive through fail's result with code -1. The
 * executor, handler and Gson are static, so every instance shares them.
 */
package cn.com.lorravel.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the app's server off the main thread and answers on it. The server's address
 * is a setting: the system property "server.url", else the string resource server_url.
 */
public class BaseApi {
    /**
     * Shared by every BaseApi, so at most four requests run at once and the rest wait in the
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so callbacks run where they may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * The page size getBaseParams adds; with beginIndex 40, a request asks for up to 20 rows
     * starting at offset 40.
     */
    public static final int PAGE_SIZE = 20;

    protected Context mContext;

    public BaseApi(Context context) {
        mContext = context;
    }

    private String server() {
        // The system property wins over the resource; both are read on every call, so a newly set
        // property applies to the next request.
        String url = System.getProperty("server.url", mContext.getString(R.string.server_url));
        // Ensures exactly one trailing slash: a base of h and a base of h/ both become h/, so
        // mixInterface("x") yields h/api/x.
        return url.endsWith("/") ? url : url + "/";
    }

    protected String mixInterface(String name) {
        return server() + "api/" + name;
    }

    protected String mixUploadParams(String name) {
        return server() + "upload/" + name;
    }

    /**
     * A new map holding the paging: the offset of the first row and the page size.
     */
    protected HashMap<String, String> getBaseParams(int beginIndex) {
        // A fresh map on each call, so a caller can add its own keys without affecting other
        // requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("BeginIndex", String.valueOf(beginIndex));
        params.put("Number", String.valueOf(PAGE_SIZE));
        return params;
    }

    protected <T> void get(final String url, final Map<String, String> params, Type type, ApiCallback<T> callback) {
        send(new Connection() {
            @Override
            public HttpURLConnection open() throws IOException {
                StringBuilder query = new StringBuilder(url);
                char sep = '?';
                if (params != null) {
                    // Follows the map's iteration order, which a HashMap does not fix, so
                    // parameter order can vary.
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Entries with a null value are skipped; the first kept entry gets '?' and
                        // the rest get '&', so {a=1, b=null} gives url?a=1.
                        if (e.getValue() != null) {
                            query.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                            sep = '&';
                        }
                    }
                }
                // No method is set, so HttpURLConnection defaults to GET.
                return (HttpURLConnection) new URL(query.toString()).openConnection();
            }
        }, type, callback);
    }

    protected <T> void uploadFiles(final String url, final Map<String, String> params, final ArrayList<FileUploadBean> files,
                                   Type type, ApiCallback<T> callback) {
        send(new Connection() {
            @Override
            public HttpURLConnection open() throws IOException {
                // A random boundary per request, so it is unlikely to appear inside the file
                // bytes.
                String boundary = "----" + UUID.randomUUID();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // The body is written here inside open, so send's IOException handling covers
                // writing as well as connecting; the reply is read only after open returns.
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() != null) {
                            // Each non-null param becomes a text part holding its value as UTF-8
                            // bytes; null values are skipped, as in get.
                            part(out, boundary, "name=\"" + e.getKey() + "\"", null);
                            out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                            out.writeBytes("\r\n");
                        }
                    }
                }
                if (files != null) {
                    for (FileUploadBean f : files) {
                        // Entries with no file are skipped rather than sent as empty parts.
                        if (f.getFile() == null) {
                            continue;
                        }
                        part(out, boundary, "name=\"" + f.getName() + "\"; filename=\"" + f.getFile().getName() + "\"",
                                "application/octet-stream");
                        // try-with-resources closes each file even when copying fails; that
                        // failure then reaches send as an IOException.
                        try (InputStream in = new FileInputStream(f.getFile())) {
                            copy(in, out);
                        }
                        out.writeBytes("\r\n");
                    }
                }
                // The closing boundary carries two extra dashes, which multipart/form-data needs
                // to mark the end of the body.
                out.writeBytes("--" + boundary + "--\r\n");
                // Pushes all written bytes to the connection before send asks for the reply.
                out.flush();
                return conn;
            }
        }, type, callback);
    }

    /**
     * Opens the request's connection.
     */
    private interface Connection {
        HttpURLConnection open() throws IOException;
    }

    /**
     * Opens the connection and reads its reply off the main thread, then answers on it.
     */
    private static <T> void send(final Connection connection, final Type type, final ApiCallback<T> callback) {
        // The request runs on the shared pool, so the caller returns at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = connection.open();
                    // Any IOException from opening, writing or reading ends in fail.
                    deliver(read(conn), type, callback);
                } catch (IOException e) {
                    fail(callback);
                } finally {
                    // Runs on success and on failure; conn stays null if open threw before
                    // returning.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void part(DataOutputStream out, String boundary, String disposition, String contentType) throws IOException {
        // Each part starts with the boundary line, then its headers, then a blank line before the
        // content.
        out.writeBytes("--" + boundary + "\r\n");
        // The disposition is written as UTF-8 bytes, so non-ASCII names survive; writeBytes, used
        // for the other lines, keeps only each char's low byte.
        out.write(("Content-Disposition: form-data; " + disposition + "\r\n").getBytes(StandardCharsets.UTF_8));
        if (contentType != null) {
            out.writeBytes("Content-Type: " + contentType + "\r\n");
        }
        out.writeBytes("\r\n");
    }

    private static String read(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws for an error status, so such replies go to fail without being
        // parsed.
        try (InputStream in = conn.getInputStream()) {
            copy(in, bytes);
        }
        // The whole body is held in memory and decoded as UTF-8.
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies until read returns -1; read returns 0 only for an empty buffer, which this 8 KB
        // one never is.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String encode(String s) {
        try {
            // Form encoding: a space becomes '+', so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            // UTF-8 support is guaranteed on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static <T> void deliver(String json, Type type, final ApiCallback<T> callback) {
        final Result<T> result;
        try {
            // The type must describe Result with T filled in, for example a TypeToken of
            // Result<NothingBean>; a malformed body goes to fail instead.
            result = gson.fromJson(json, type);
        } catch (RuntimeException e) {
            fail(callback);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On the main thread: code 0 passes only data on, and any other code passes the
                // whole result so its text can be shown.
                if (result.code == 0) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * Protected, so subclasses can report a failure through the same path.
     */
    protected static <T> void fail(final ApiCallback<T> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Result<T> result = new Result<>();
                // Code -1 with a fixed Chinese message; callers see it as they would any non-zero
                // reply.
                result.code = -1;
                result.text = "网络连接失败，请稍后再试";
                callback.onFailure(result);
            }
        });
    }
}
