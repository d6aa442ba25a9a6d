// Part of the replacement server for the app's server: HTTP routing, reply envelope and module registry.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class StubServer {
    /** Every topic's module; adding a topic = one line here. */
    static final Module[] MODULES = {
            new LoginModule(),
            new DoctorModule(),
            new MessageModule(),
            new CaseModule(),
            new ConsultModule(),
            new ClinicModule(),
            new ClinicalModule(),
            new HomeModule(),
            new VideoModule(),
            new CommentModule(),
            new ShopModule(),
            new IncomeModule(),
            new PayModule(),
            new TimetableModule(),
            new VipModule(),
            new NewsModule(),
            new ContactModule(),
    };

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> TYPES = Map.of("amr", "audio/amr", "mp3", "audio/mpeg",
            "aac", "audio/aac", "mp4", "video/mp4", "webp", "image/webp");
    /** A name of the seed's sample files (seed/files), alone in a JSON string or in its comma-separated list. */
    private static final Pattern SAMPLE = Pattern.compile("(?<=[\",])sample_\\w+\\.\\w+(?=[\",])");

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private Path uploads;

    private StubServer() {
    }

    /** Starts a server with fresh state on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        Store.reset();
        StubServer s = new StubServer();
        for (Module m : MODULES) m.register(s);
        s.uploads = Files.createTempDirectory("stubserver-files");
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("stub server at " + s.baseUrl());
    }

    /** Registers a handler for /api/name and /upload/name. */
    public void on(String name, Handler handler) {
        if (handlers.putIfAbsent(name, handler) != null) throw new IllegalStateException("endpoint twice: " + name);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() throws IOException {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(uploads)) {
            for (Path p : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String[] path = ex.getRequestURI().getPath().split("/", 3);
            if (path.length == 3 && path[1].equals("files")) {
                sendFile(ex, path[2]);
            } else if (path.length == 3 && (path[1].equals("api") || path[1].equals("upload"))) {
                byte[] body = call(ex, path[2]).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, body);
            } else {
                send(ex, 404, new byte[0]);
            }
        }
    }

    /** Runs the endpoint and returns the envelope {"code","text","data"} as JSON. */
    private String call(HttpExchange ex, String name) {
        JsonObject reply = new JsonObject();
        try {
            Handler h = handlers.get(name);
            if (h == null) throw new Fail("unknown endpoint " + name);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            Request req = new Request(ex, uploads, base);
            synchronized (Store.class) { // one handler at a time; the reply is built before others write
                Object data = h.handle(req);
                reply.addProperty("code", 0);
                reply.addProperty("text", "ok");
                reply.add("data", GSON.toJsonTree(data));
                // The seed names its sample files; the app gets them as the URLs that serve them.
                return SAMPLE.matcher(GSON.toJson(reply)).replaceAll(base + "files/$0");
            }
        } catch (Fail f) {
            reply.addProperty("code", 1);
            reply.addProperty("text", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("code", 1);
            reply.addProperty("text", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return GSON.toJson(reply);
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = uploads.resolve(name);
        // With no upload of the name, a sample file of the seed (seed/files), also under its thumbnail names (_slt, _slz).
        URL sample = name.startsWith("sample_")
                ? StubServer.class.getResource("/seed/files/" + name.replaceFirst("_sl[tz](\\.\\w+)$", "$1")) : null;
        if (name.contains("/") || name.startsWith(".") || !Files.isRegularFile(file) && sample == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) type = TYPES.getOrDefault(Request.extension(name), "application/octet-stream");
        ex.getResponseHeaders().set("Content-Type", type);
        try (InputStream in = sample != null ? sample.openStream() : Files.newInputStream(file)) {
            send(ex, 200, in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
