// Part of the stand-in for the app's back end: JSON helpers and class-path data files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Gson, object building and loading of the data files in resources/backend/. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** {"k1": v1, "k2": v2, ...}; values go through Gson, null values are left out. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
            }
        }
        return o;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    public static JsonArray arr(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(tree(v));
        }
        return a;
    }

    /** Reads resources/backend/&lt;name&gt; (e.g. "login.json") from the class path. */
    public static JsonObject load(String name) {
        return load(name, JsonObject.class);
    }

    public static <T> T load(String name, Class<T> type) {
        try (InputStream in = Json.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("data file backend/" + name + " is not on the class path");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(r, type);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }
}
