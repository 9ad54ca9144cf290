/*
 * Stand-in server (see StandInServer): one request's fields, read from a form or a multipart body, and
 * the answer pieces the areas share (a page of rows, the {flag, msg} answer).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    private final Map<String, String> fields = new HashMap<>();
    /** Uploaded files: form name to bytes; fileNames holds the names they came with. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    public static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            request.readForm(query);
        }
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            request.readForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private void readForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(key, value);
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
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
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int at = head.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = head.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    /** A field's text, or null when the request lacks it. */
    public String field(String name) {
        return fields.get(name);
    }

    /** A field's text, or "" when the request lacks it. */
    public String text(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    /** A field as a number; fails with the field's name when it is missing or not a number. */
    public long number(String name) {
        try {
            return Long.parseLong(text(name).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + field(name));
        }
    }

    /** A field that holds JSON text, parsed leniently (unquoted keys are fine). */
    public JsonElement json(String name) {
        String value = fields.get(name);
        return value == null || value.isEmpty() ? JsonNull.INSTANCE : StandInServer.parse(value);
    }

    /** The JSON text of a buildJsonRequest call. */
    public JsonElement body() {
        return json("jsonStr");
    }

    /** Page pageNum (from 1) of pageSize rows; empty before the first page or past the last. */
    static <T> List<T> page(List<T> rows, long pageNum, long pageSize) {
        long first = (pageNum - 1) * pageSize;
        if (pageNum < 1 || pageSize < 1 || first >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList((int) first, (int) Math.min(rows.size(), first + pageSize));
    }

    /** The answer {flag, msg} of an action ("true" or "false" and the message shown). */
    static JsonObject flag(boolean ok, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", String.valueOf(ok));
        answer.addProperty("msg", msg);
        return answer;
    }

    public static JsonObject returnMsg(Object value) {
        JsonObject answer = new JsonObject();
        if (value instanceof JsonElement) {
            answer.add("returnMsg", (JsonElement) value);
        } else {
            answer.add("returnMsg", value == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(value)));
        }
        return answer;
    }
}
