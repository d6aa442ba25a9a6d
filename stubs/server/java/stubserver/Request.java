// Part of the replacement server for the app's server: one call's params (query string, multipart text parts) and uploads.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Request {
    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}|\\+");
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();

    Request(HttpExchange ex, Path uploads, String base) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = attr(type, "boundary");
            readParts(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), "--" + boundary, uploads, base);
        }
    }

    public String get(String key) {
        return params.get(key);
    }

    /** The value decoded once more when it still looks URL-encoded (values the app encodes itself). */
    public String text(String key) {
        String v = params.get(key);
        if (v == null || !ENCODED.matcher(v).find()) return v;
        try {
            return decode(v);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    public int integer(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public int beginIndex() {
        return integer("BeginIndex", 0);
    }

    public int number() {
        return integer("Number", 20);
    }

    /** Every param sent, by name. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** URL of the file uploaded in this part, or null. */
    public String file(String partName) {
        return files.get(partName);
    }

    /** Part name -> URL of the stored upload, in part order. */
    public Map<String, String> files() {
        return Collections.unmodifiableMap(files);
    }

    /** The lower-case extension of a file name without the dot, or "". */
    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,8}") ? ext : "";
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    /** Value of key="value" (or key=value) in a header. */
    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Splits a multipart body (read as ISO-8859-1, so one char per byte) into text params and stored files. */
    private void readParts(String body, String delim, Path uploads, String base) throws IOException {
        int pos = body.indexOf(delim);
        while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
            int start = body.indexOf("\r\n", pos) + 2;
            int end = body.indexOf("\r\n" + delim, start);
            int split = body.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) throw new Fail("bad multipart body");
            String head = new String(body.substring(start, split).getBytes(ISO_8859_1), UTF_8);
            byte[] content = body.substring(split + 4, end).getBytes(ISO_8859_1);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content, UTF_8));
            } else if (!fileName.isEmpty()) {
                String ext = extension(fileName);
                Path file = Files.createTempFile(uploads, "up", ext.isEmpty() ? "" : "." + ext);
                Files.write(file, content);
                files.put(name, base + "files/" + file.getFileName());
            }
            pos = end + 2;
        }
    }
}
