// Part of the stand-in for the app's back end: the answers and their envelopes.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** What an endpoint answers: an HTTP status, a content type and a body. */
public final class Reply {
    public static final int OK = 10001;

    final int httpStatus;
    final String contentType;
    private final JsonObject json;
    private final byte[] bytes;

    private Reply(int httpStatus, String contentType, JsonObject json, byte[] bytes) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    /** Envelope A: {"status": "Success", "code": 10001, "message": "Success", "data": data}. */
    public static Reply ok(Object data) {
        return json(Json.obj("status", "Success", "code", OK, "message", "Success", "data", data));
    }

    /** Mixed envelope {"status": "Success", "code": 10001, "message": "Success", "output": output}. */
    public static Reply okOutput(Object output) {
        return json(Json.obj("status", "Success", "code", OK, "message", "Success", "output", output));
    }

    /** Envelope B: {"result": "success", "code": 10001, "msg": "Success", "output": output}. */
    public static Reply out(Object output) {
        return json(Json.obj("result", "success", "code", OK, "msg", "Success", "output", output));
    }

    /** An error in both envelopes at once (see ApiError); throwing ApiError does the same. */
    public static Reply error(int code, String message) {
        return json(Json.obj("status", "Failure", "result", "failure", "code", code,
                "message", message, "msg", message));
    }

    /** Any other JSON shape. */
    public static Reply json(JsonObject body) {
        return new Reply(200, "application/json; charset=utf-8", body, null);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", null, html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, null, body);
    }

    public static Reply text(int httpStatus, String text) {
        return new Reply(httpStatus, "text/plain; charset=utf-8", null, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds or replaces a top-level key: ok(data).with("message", "OTP sent"). */
    public Reply with(String key, Object value) {
        json.add(key, Json.tree(value));
        if (key.equals("message") && json.has("msg")) {
            json.add("msg", Json.tree(value));
        }
        return this;
    }

    byte[] body() {
        return json != null ? Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8) : bytes;
    }

    @Override
    public String toString() {
        return json != null ? Json.GSON.toJson(json) : contentType + " (" + bytes.length + " bytes)";
    }
}
