// Stand-in for the app server's replies: a status, a content type and the body bytes; JSON replies
// carry the envelope the app's DataClass and AllBackData read (code, msg/message, sessionId, data).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Response {

    /** Success. The app treats code >= 0 as success and 0 as "done". */
    public static final int OK = 0;
    /** The app's "not logged in" code: MainCallBack then shows the login dialog instead. */
    public static final int NOT_LOGGED_IN = -101000134;
    /** Any other failure; the app shows msg/message. */
    public static final int FAILED = -1;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The envelope with code 0 and the given data (any Gson-serialisable value, or null). */
    public static Response ok(Request request, Object data) {
        return envelope(200, request, OK, "成功", data);
    }

    /** text as HTML text (also inside an attribute's quotes). */
    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The answer to a request that needs a logged-in user and names none. */
    public static Response notLoggedIn(Request request) {
        return fail(request, NOT_LOGGED_IN, "请先登录");
    }

    /** The envelope with a failure code and message, no data. */
    public static Response fail(Request request, int code, String message) {
        return envelope(200, request, code, message, null);
    }

    static Response envelope(int status, Request request, int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        // DataClass reads "msg", AllBackData reads "message": both carry the same text.
        json.addProperty("msg", message);
        json.addProperty("message", message);
        json.addProperty("sessionId", request == null ? "" : request.param("sessionId"));
        JsonElement tree = GSON.toJsonTree(data);
        json.add("data", tree);
        return json(status, json);
    }

    static Response json(int status, JsonElement json) {
        return new Response(status, "application/json;charset=UTF-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Response html(String html) {
        return new Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }
}
