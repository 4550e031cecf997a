// Stands in for the app's back end (PCApi's bases OldApiUrl, NEW_BASE_URL, NEW_BASE_URL1, BASE_URL):
// a JDK HTTP server on 127.0.0.1 that answers the app's endpoints from data files and in-memory state.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.Function;

/**
 * The server. Run: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
 * (port 0 = any free port), then start the app with -Dbrabera.api.url=&lt;the printed URL&gt;.
 * Tests start it in-process through com.brabera.testsupport.TestBackend.
 */
public final class BackendServer {
    /** The path of PCApi.nUrl; brabera.api.url is http://127.0.0.1:&lt;port&gt; + BASE. */
    public static final String BASE = "/CinemaCMS";
    private static final String HOOKS = "/__test/";

    private static HttpServer server;
    private static Routes routes;
    private static boolean hooksOn;
    private static boolean log = Boolean.getBoolean("backend.log");

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "8080");
        log = true;
        System.out.println("Back-end stand-in at " + start(Integer.parseInt(port.trim()), false)
                + "  (start the app with -Dbrabera.api.url=<this URL>; issued OTPs are printed here)");
    }

    /** Starts the server once (with the test hooks) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        return start(port, true);
    }

    private static synchronized String start(int port, boolean hooks) throws IOException {
        if (server == null) {
            Routes r = new Routes();
            Areas.all(r);
            routes = r;
            hooksOn = hooks;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::exchange);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    private static void exchange(HttpExchange ex) {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestURI().getHost() != null) {
            // a request for another host, sent here by the JVM's http.proxyHost: routed by its whole address
            path = "http://" + ex.getRequestURI().getHost() + path;
        }
        try {
            if (path.startsWith("http://")) {
                reply = answer(new Req(ex, path));
            } else if (!path.startsWith(BASE + "/")) {
                reply = Reply.text(404, "not under " + BASE + ": " + path);
            } else {
                reply = answer(new Req(ex, path.substring(BASE.length())));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.text(500, String.valueOf(t));
        }
        if (log || reply.httpStatus >= 400) {
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + reply.httpStatus + " " + reply);
        }
        try (OutputStream out = ex.getResponseBody()) {
            byte[] body = reply.body();
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.httpStatus, body.length == 0 ? -1 : body.length);
            out.write(body);
        } catch (IOException e) {
            System.out.println("[backend] could not answer " + path + ": " + e);
        }
    }

    private static Reply answer(Req req) throws Exception {
        if (req.path.startsWith(HOOKS)) {
            Function<String, String> hook = hooksOn ? routes.hooks.get(req.path.substring(HOOKS.length())) : null;
            String value;
            synchronized (State.class) {
                value = hook == null ? null : hook.apply(req.p("arg", ""));
            }
            return value == null ? Reply.text(204, "") : Reply.text(200, value);
        }
        if (LoginApi.EXPIRED.remove(req.path)) {
            return Reply.text(401, "The auth token has expired");
        }
        Area.Endpoint endpoint = routes.find(req);
        if (endpoint == null) {
            return Reply.text(404, "no endpoint for " + req.path);
        }
        synchronized (State.class) {
            try {
                return endpoint.handle(req);
            } catch (ApiError e) {
                return Reply.error(e.code, e.getMessage());
            }
        }
    }
}
