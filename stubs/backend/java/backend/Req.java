// Part of the stand-in for the app's back end: one request, its params from query and body.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request as an endpoint sees it. Params come from the query string (VolleyHelper puts every
 * param there) and from the body: form-urlencoded, multipart/form-data (text fields; file fields
 * go to files()) or a JSON object (each member; non-string members as JSON text). Body values
 * win over query values of the same name.
 */
public final class Req {
    public final String method;
    /** Path under the base, e.g. "/api/content/splashtxt". */
    public final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final HttpExchange exchange;
    String tail = "";

    Req(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") || body[0] == '{') {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The param, or null when it was not sent. */
    public String p(String name) {
        return params.get(name);
    }

    /** The param, or def when it was not sent or is empty. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The param, trimmed; a missing or empty one answers code 12001 "&lt;name&gt; is required". */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty() || v.equals("null")) {
            throw new ApiError(12001, name + " is required");
        }
        return v.trim();
    }

    /** A param that holds JSON (e.g. RESERVE_SEAT's "reserve"); 12001 when missing or not an object. */
    public JsonObject json(String name) {
        try {
            return JsonParser.parseString(need(name)).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw new ApiError(12001, name + " is not valid");
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** Uploaded files of a multipart body, by field name. */
    public Map<String, byte[]> files() {
        return files;
    }

    /** For a route registered as "/api/x/*": the rest of the path, e.g. "101/1005". */
    public String tail() {
        return tail;
    }

    /** Segment i of tail() split at "/", or "" when there is none. */
    public String seg(int i) {
        String[] parts = tail.split("/");
        return i < parts.length ? parts[i] : "";
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The signed-in user named by the "userid" param, or null. */
    public State.User user() {
        return State.user(p("userid", p("userId", "")));
    }

    /** Absolute URL on this server for a path under the base (images etc.). */
    public String url(String relative) {
        if (relative == null || relative.isEmpty() || relative.startsWith("http")) {
            return relative;
        }
        String host = header("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + BackendServer.BASE + "/" + relative;
    }

    private void form(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so file contents survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.put(name, raw);
                params.put(name, filename);
            } else {
                params.put(name, new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
