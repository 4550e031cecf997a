// Part of the stand-in for the app's back end: the path table.
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Paths under the base (PCApi.nUrl's "/CinemaCMS") to endpoints; test hooks by name. */
public final class Routes {
    final Map<String, Area.Endpoint> exact = new HashMap<>();
    final Map<String, Area.Endpoint> prefix = new HashMap<>();
    final Map<String, Function<String, String>> hooks = new HashMap<>();

    /**
     * "/api/content/splashtxt" matches that path only; "/api/trans/getseatlayoutnew/*" matches
     * every path below it, and req.tail() / req.seg(i) give the rest. Any method (POST, GET).
     */
    public void on(String path, Area.Endpoint endpoint) {
        Map<String, Area.Endpoint> table = path.endsWith("/*") ? prefix : exact;
        String key = path.endsWith("/*") ? path.substring(0, path.length() - 1) : path;
        if (table.put(key, endpoint) != null) {
            throw new IllegalStateException("two areas answer " + path);
        }
    }

    /**
     * A hook for tests only (the app never calls it): TestBackend.hook(name, arg) returns
     * f(arg). Answered only by a server started in-process (BackendServer.start).
     */
    public void hook(String name, Function<String, String> f) {
        if (hooks.put(name, f) != null) {
            throw new IllegalStateException("two hooks named " + name);
        }
    }

    Area.Endpoint find(Req req) {
        Area.Endpoint e = exact.get(req.path);
        String best = "";
        if (e == null) {
            for (Map.Entry<String, Area.Endpoint> p : prefix.entrySet()) {
                if (req.path.startsWith(p.getKey()) && p.getKey().length() > best.length()) {
                    best = p.getKey();
                    e = p.getValue();
                }
            }
            req.tail = req.path.substring(best.length());
        }
        return e;
    }
}
