// Stand-in for the outside HTTP hosts the app calls through RetrofitClient: the feedback mail API
// and the sounds media host. Used by the start and the tests only.
package com.dallevio.apps.utilities.statspubg;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One local HTTP server on 127.0.0.1: POST /feedback/send keeps each message (in FEEDBACK and as
 * a line of target/feedback.log) and answers success as JSON; GET /sounds/<file> serves the file
 * from stubs/sounds/, or 404 when there is none.
 */
public class LocalHosts {

    /** Form fields of each feedback received, in arrival order. */
    public static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    /**
     * Starts the server on a free port (once; later calls do nothing) and points the settings
     * api.url and sounds.url at it. Call before the app first uses Retrofit or OkHttp.
     */
    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback/send", LocalHosts::feedback);
        server.createContext("/sounds/", LocalHosts::sound);
        // The server thread takes its daemon flag from the thread that starts it, so starting from
        // a daemon thread lets the JVM end without a stop call.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("api.url", base);
        System.setProperty("sounds.url", base + "sounds/");
    }

    private static void feedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        FEEDBACK.add(fields);
        File log = new File("target/feedback.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), (fields + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "application/json",
                "{\"success\":true,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void sound(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only the last path segment names the file, so nothing outside the folder is served.
        File file = new File("stubs/sounds", path.substring(path.lastIndexOf('/') + 1));
        if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
            answer(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        answer(exchange, 200, "audio/mpeg", Files.readAllBytes(file.toPath()));
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
