/*
 * Stand-in for the app's back end (its farm, weather, photo and feedback servers cannot be had):
 * one HTTP server on 127.0.0.1 that answers every path the app requests, whatever host the app
 * names (the app reaches it through the setting hznq.server). State (users, farms, photos, ...)
 * lives in memory while it runs; reference data is read from the data files in stubs/server/data.
 * Each part of the app registers its routes from its own *Routes class.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One request: method, path, form / query / multipart text fields, and uploaded files. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An uploaded file part. */
    public static class Upload {
        public String fileName;
        public byte[] bytes;
    }

    /** A reply. */
    public static class Reply {
        public int status = 200;
        public String contentType;
        public byte[] body;

        public static Reply json(Object value) {
            Reply r = new Reply();
            r.contentType = "application/json; charset=utf-8";
            r.body = (value instanceof String ? (String) value : com.alibaba.fastjson.JSON.toJSONString(value))
                    .getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Reply status(int status) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            r.body = ("HTTP " + status).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** {"result": result, "data": data}. */
        static Reply result(int result, Object data) {
            JSONObject reply = new JSONObject();
            reply.put("result", result);
            reply.put("data", data);
            return json(reply);
        }

        /** Result 1 with the data, 0 when there is none. */
        static Reply ok(Object data) {
            return result(data == null ? 0 : 1, data);
        }

        /** The data file folder + the path's last segment; 404 when absent or when the name leaves the folder. */
        static Reply file(StandInServer server, String folder, String path, String type) throws IOException {
            String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            File file = server.data(folder + name);
            return name.contains("..") || !file.isFile() ? status(404) : bytes(type, Files.readAllBytes(file.toPath()));
        }
    }

    /** A data file's JSON array. */
    static List<JSONObject> array(StandInServer server, String name) throws IOException {
        return JSONArray.parseArray(server.dataText(name), JSONObject.class);
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final File dataDir;
    private HttpServer http;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        SignInRoutes.register(this);
        HomeRoutes.register(this);
        InfoRoutes.register(this);
        FarmRoutes.register(this);
        PhotoRoutes.register(this);
        SettingRoutes.register(this);
        Farm7Routes.register(this);
    }

    /**
     * A route for "action!method" (the last path segment without ".action"), or for a file name
     * such as "farm.json" (the last path segment).
     */
    public void route(String key, Route route) {
        routes.put(key, route);
    }

    /** A route for every path that contains the given part, such as "/newnyqx/pd/at/". */
    public void prefixRoute(String part, Route route) {
        prefixRoutes.put(part, route);
    }

    public File data(String name) {
        return new File(dataDir, name);
    }

    public String dataText(String name) throws IOException {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Route route = find(request.path);
            reply = route == null ? Reply.status(404) : route.handle(request);
            if (reply == null) {
                reply = Reply.status(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Route find(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        Route route = routes.get(last.endsWith(".action") ? last.substring(0, last.length() - 7) : last);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
            if (path.contains(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        formFields(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (body.length > 0) {
            formFields(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void formFields(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Starts the server in-process on a free port (tests) or the given one. */
    public static StandInServer startDefault(int port) throws IOException {
        return new StandInServer(new File("stubs/server/data")).start(port);
    }
}
