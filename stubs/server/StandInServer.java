/*
 * Local stand-in server for the app's outside services, which cannot be reached here: the Firestore
 * documents (read by the Firestore stand-in in stubs/src/com/google/firebase/firestore), the image and
 * page files the documents point at, and the MMADP backend (com.wg.mmadp) search the feedback,
 * other-apps and premium-pack screens send. JDK only; everything is read from the data folder it is
 * started with, on each request, nothing is canned.
 *
 * Run:   java stubs/server/StandInServer.java <dataDir> <port>
 * Tests: HttpServer server = stubs.StandInServer.start(new File("stubs/data"), port); ... server.stop(0);
 * It listens on 127.0.0.1 only. In every .json and .html file it serves, the text {base} is replaced
 * by its own address, http://127.0.0.1:<port>.
 *
 * GET  /firestore/<collection>?<field>=<value>&...
 *      Documents of <dataDir>/firestore/<collection>.json (an array of {"id": ..., "data": {...}}) whose
 *      data has every given field, equal to the value. Each value is JSON text ("abc" in quotes, 3,
 *      true, null) and is compared as Firestore does: same type, numbers by value. Reply: the matching
 *      documents as that same array, sorted by id; a collection without a file is empty.
 * GET  /files/<path>   the file <dataDir>/files/<path>.
 * POST /ws/dataservice/<serviceCode>/search   body {"tableName", "where": {"and": [{"name",
 *      "condition": "=", "value"}]}, ...} over the rows of <dataDir>/tables/<tableName>.json;
 *      values compare by text (true == "true", 3 == "3" == 3.0).
 *      Reply {"status":1,"message":"ok","object":{"data":[rows],"fetchCount":n}}, or
 *      {"status":0,"message":...} for an unknown table or an unsupported request.
 * POST /ws/analytics/devicedata/add   reply {"status":"1"}.
 * POST /feedback   (the feedback page's form) kept in memory; GET /feedback lists what was received.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final String NAME = "[A-Za-z0-9_-]+";

    private final File m_dataDir;
    private final String m_base;
    private final List<Object> m_feedback = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(File dataDir, String base) {
        m_dataDir = dataDir;
        m_base = base;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/StandInServer.java <dataDir> <port>");
            System.exit(2);
        }
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in server for " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts serving dataDir on 127.0.0.1:port (0 picks a free port; read it back with
     * server.getAddress().getPort()). Stop it with server.stop(0).
     */
    public static HttpServer start(File dataDir, int port) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("No data folder: " + dataDir);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer s = new StandInServer(dataDir.getCanonicalFile(), "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/firestore/", s.handler(s::firestore));
        server.createContext("/files/", s.handler(s::files));
        server.createContext("/ws/dataservice/", s.handler(s::dataService));
        server.createContext("/ws/analytics/devicedata/add", s.handler(s::analytics));
        server.createContext("/feedback", s.handler(s::feedback));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private interface Route {
        void handle(HttpExchange exchange) throws Exception;
    }

    private HttpHandler handler(Route route) {
        return exchange -> {
            try {
                route.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
    }

    // ---- Firestore documents ----

    private void firestore(HttpExchange exchange) throws Exception {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String collection = decode(exchange.getRequestURI().getRawPath().substring("/firestore/".length()));
        if (!collection.matches(NAME)) {
            send(exchange, 400, "text/plain", ("Bad collection name: " + collection).getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Object[]> filters = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    filters.add(new Object[]{decode(pair.substring(0, eq)), new Json(decode(pair.substring(eq + 1))).parseAll()});
                } catch (RuntimeException e) {
                    send(exchange, 400, "text/plain", ("Bad filter (want field=<JSON value>): " + pair).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        List<Object> matches = new ArrayList<>();
        File file = new File(m_dataDir, "firestore/" + collection + ".json");
        if (file.isFile()) {
            for (Object document : (List<?>) readJson(file)) {
                Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) document).get("data");
                boolean match = true;
                for (Object[] filter : filters) {
                    match &= data.containsKey(filter[0]) && sameValue(data.get(filter[0]), filter[1]);
                }
                if (match) {
                    matches.add(document);
                }
            }
        }
        matches.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get("id")).compareTo(String.valueOf(((Map<?, ?>) b).get("id"))));
        sendJson(exchange, matches);
    }

    /** Firestore equality: numbers by value, everything else by type and content. */
    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }

    // ---- static files ----

    private void files(HttpExchange exchange) throws Exception {
        File root = new File(m_dataDir, "files").getCanonicalFile();
        File file = new File(root, decode(exchange.getRequestURI().getRawPath().substring("/files/".length()))).getCanonicalFile();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName().toLowerCase();
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (name.endsWith(".html") || name.endsWith(".json")) {
            bytes = withBase(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json; charset=utf-8"
                : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    // ---- MMADP backend ----

    private void dataService(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.matches("/ws/dataservice/" + NAME + "/search")) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<?, ?> request;
        try {
            request = (Map<?, ?>) new Json(body).parseAll();
        } catch (RuntimeException e) {
            sendJson(exchange, failure("Request is not a JSON object"));
            return;
        }
        Object tableName = request.get("tableName");
        File table = new File(m_dataDir, "tables/" + tableName + ".json");
        if (!(tableName instanceof String) || !((String) tableName).matches(NAME) || !table.isFile()) {
            sendJson(exchange, failure("Unknown table: " + tableName));
            return;
        }
        List<?> conditions = Collections.emptyList();
        if (request.get("where") instanceof Map) {
            Object list = ((Map<?, ?>) request.get("where")).get("and");
            if (!(list instanceof List)) {
                sendJson(exchange, failure("Bad where clause"));
                return;
            }
            conditions = (List<?>) list;
        }
        for (Object c : conditions) {
            Object condition = c instanceof Map ? ((Map<?, ?>) c).get("condition") : null;
            if (!"=".equals(condition)) {
                sendJson(exchange, failure("Unsupported condition: " + condition));
                return;
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Object r : (List<?>) readJson(table)) {
            Map<?, ?> row = (Map<?, ?>) r;
            boolean match = true;
            for (Object c : conditions) {
                Map<?, ?> condition = (Map<?, ?>) c;
                match &= row.containsKey(condition.get("name"))
                        && looseText(row.get(condition.get("name"))).equals(looseText(condition.get("value")));
            }
            if (match) {
                rows.add(row);
            }
        }
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("data", rows);
        object.put("fetchCount", (long) rows.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1L);
        reply.put("message", "ok");
        reply.put("object", object);
        sendJson(exchange, reply);
    }

    /** A value as text: true -> "true", 3 and 3.0 -> "3", "3" -> "3", null -> "null". */
    private static String looseText(Object value) {
        if (value instanceof Number) {
            BigDecimal number = new BigDecimal(value.toString()).stripTrailingZeros();
            return number.signum() == 0 ? "0" : number.toPlainString();
        }
        return String.valueOf(value);
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0L);
        reply.put("message", message);
        return reply;
    }

    private void analytics(HttpExchange exchange) throws Exception {
        readAll(exchange.getRequestBody());
        sendJson(exchange, Collections.singletonMap("status", "1"));
    }

    // ---- feedback form ----

    private void feedback(HttpExchange exchange) throws Exception {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, Object> fields = new LinkedHashMap<>();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            m_feedback.add(fields);
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><p>Thank you for your feedback.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            synchronized (m_feedback) {
                sendJson(exchange, new ArrayList<>(m_feedback));
            }
        }
    }

    // ---- helpers ----

    private Object readJson(File file) throws IOException {
        return new Json(withBase(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))).parseAll();
    }

    private String withBase(String text) {
        return text.replace("{base}", m_base);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, Object value) throws IOException {
        StringBuilder text = new StringBuilder();
        Json.write(value, text);
        send(exchange, 200, "application/json; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Always with an exact Content-Length: the app's download threads divide by it. */
    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Minimal JSON reader and writer: objects become LinkedHashMap, arrays ArrayList, whole numbers
     * Long, other numbers Double.
     */
    static final class Json {
        private final String m_text;
        private int m_pos;

        Json(String text) {
            m_text = text;
        }

        Object parseAll() {
            Object value = parse();
            skipSpace();
            if (m_pos != m_text.length()) {
                throw error("trailing text");
            }
            return value;
        }

        private Object parse() {
            skipSpace();
            if (m_pos >= m_text.length()) {
                throw error("unexpected end");
            }
            char c = m_text.charAt(m_pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                m_pos++;
                skipSpace();
                if (peek('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    String key = parseString();
                    skipSpace();
                    expect(':');
                    map.put(key, parse());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                m_pos++;
                skipSpace();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(parse());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                return parseString();
            } else if (m_text.startsWith("true", m_pos)) {
                m_pos += 4;
                return Boolean.TRUE;
            } else if (m_text.startsWith("false", m_pos)) {
                m_pos += 5;
                return Boolean.FALSE;
            } else if (m_text.startsWith("null", m_pos)) {
                m_pos += 4;
                return null;
            }
            int start = m_pos;
            while (m_pos < m_text.length() && "+-0123456789.eE".indexOf(m_text.charAt(m_pos)) >= 0) {
                m_pos++;
            }
            String number = m_text.substring(start, m_pos);
            try {
                if (number.matches("-?\\d+")) {
                    try {
                        return Long.parseLong(number);
                    } catch (NumberFormatException tooBig) {
                        return Double.parseDouble(number);
                    }
                }
                if (number.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
                    return Double.parseDouble(number);
                }
            } catch (NumberFormatException ignored) {
            }
            throw error("bad value");
        }

        private String parseString() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (m_pos >= m_text.length()) {
                    throw error("unterminated string");
                }
                char c = m_text.charAt(m_pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                if (m_pos >= m_text.length()) {
                    throw error("unterminated string");
                }
                char e = m_text.charAt(m_pos++);
                switch (e) {
                    case '"': case '\\': case '/': out.append(e); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u':
                        if (m_pos + 4 > m_text.length()) {
                            throw error("bad escape");
                        }
                        try {
                            out.append((char) Integer.parseInt(m_text.substring(m_pos, m_pos + 4), 16));
                        } catch (NumberFormatException bad) {
                            throw error("bad escape");
                        }
                        m_pos += 4;
                        break;
                    default: throw error("bad escape");
                }
            }
        }

        private void skipSpace() {
            while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos))) {
                m_pos++;
            }
        }

        private boolean peek(char c) {
            if (m_pos < m_text.length() && m_text.charAt(m_pos) == c) {
                m_pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("expected " + c);
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + m_pos);
        }

        static void write(Object value, StringBuilder out) {
            if (value == null || value instanceof Boolean || value instanceof Long) {
                out.append(value);
            } else if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                out.append(Double.isFinite(d) ? String.valueOf(value) : "null");
            } else if (value instanceof Map) {
                out.append('{');
                String sep = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(sep);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    sep = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String sep = "";
                for (Object item : (List<?>) value) {
                    out.append(sep);
                    write(item, out);
                    sep = ",";
                }
                out.append(']');
            } else {
                String s = value.toString();
                out.append('"');
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            }
        }
    }
}
