/*
 * Stand-in server (see StandInServer): the merchant's data, one JSON file per area in stubs/server/data,
 * and what the areas share to read it (texts, arrays, days counted from today, DateInfo answers).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Data {
    /** Date and time texts, as the data files and the answers write them. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Where pictures are served (StandInServer: data/images and uploads). */
    static final String IMAGES = "http://www.merchant.example/images/";

    private final File dir;
    private final Map<String, JsonObject> areas = new HashMap<>();

    Data(File dir) {
        this.dir = dir;
    }

    /** The named file's object (data/NAME.json), read once per reset; changes stay in memory. */
    public JsonObject area(String name) {
        return areas.computeIfAbsent(name, n -> {
            try {
                String text = new String(Files.readAllBytes(new File(dir, n + ".json").toPath()), StandardCharsets.UTF_8);
                return StandInServer.parse(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n + ".json", e);
            }
        });
    }

    /** The merchant (data/merchant.json "merchant"). */
    JsonObject merchant() {
        return area("merchant").getAsJsonObject("merchant");
    }

    /** The login user (data/merchant.json "user"). */
    JsonObject user() {
        return area("merchant").getAsJsonObject("user");
    }

    /** Whether the id (trimmed) is the merchant's. */
    boolean isMerchant(String merchantId) {
        return merchantId != null && text(merchant(), "merchantId").equals(merchantId.trim());
    }

    /** An array of an area, made when absent. */
    public JsonArray list(String area, String name) {
        JsonObject object = area(area);
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** The first object of the list whose field has the value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, Object value) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** Takes the row off the list; false when the row is null (not found). */
    static boolean remove(JsonArray list, JsonObject row) {
        return row != null && list.remove(row);
    }

    /** The next id for a list: one more than the largest value of the field. */
    public static long nextId(JsonArray list, String field) {
        long max = 0;
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field)) {
                max = Math.max(max, object.get(field).getAsLong());
            }
        }
        return max + 1;
    }

    /** A field's text; "" when it is missing or null. */
    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** A field's array; an empty one when it holds none. */
    static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** Today plus the day field: the data counts days from today, so it stays current. */
    static LocalDate day(JsonObject object, String field) {
        return LocalDate.now().plusDays(object.get(field).getAsLong());
    }

    /** Today plus the day field, at the clock field. */
    static LocalDateTime at(JsonObject object, String day, String clock) {
        return day(object, day).atTime(LocalTime.parse(text(object, clock)));
    }

    /** Now as a TIME text. */
    static String now() {
        return TIME.format(LocalDateTime.now());
    }

    /** A TIME text as the app's DateInfo bean. */
    static JsonObject dateInfo(String text) {
        return dateInfo(LocalDateTime.parse(text, TIME));
    }

    /** A time as the app's DateInfo bean (java.util.Date's fields: year from 1900, month from 0). */
    static JsonObject dateInfo(LocalDateTime time) {
        JsonObject info = new JsonObject();
        info.addProperty("time", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        info.addProperty("year", time.getYear() - 1900);
        info.addProperty("month", time.getMonthValue() - 1);
        info.addProperty("date", time.getDayOfMonth());
        info.addProperty("day", time.getDayOfWeek().getValue() % 7);
        info.addProperty("hours", time.getHour());
        info.addProperty("minutes", time.getMinute());
        info.addProperty("seconds", time.getSecond());
        info.addProperty("timezoneOffset", -time.atZone(ZoneId.systemDefault()).getOffset().getTotalSeconds() / 60);
        info.addProperty("nanos", 0);
        return info;
    }

    /** Business codes heard over plain http (not TLS) since the last reset. */
    public final Set<String> heardInClear = Collections.synchronizedSet(new HashSet<>());

    /** Pictures uploaded since the last reset, by file name (served under …/images/). */
    public final Map<String, byte[]> images = new HashMap<>();

    /** Keeps an uploaded picture under a new name (with the uploaded file's extension); gives its URL. */
    String store(Request r, String part, String name) {
        String uploaded = r.fileNames.get(part);
        String file = name + (uploaded.contains(".") ? uploaded.substring(uploaded.lastIndexOf('.')) : ".png");
        images.put(file, r.files.get(part));
        return IMAGES + file;
    }

    /** A picture by file name: an uploaded one, else data/images/NAME; null when neither is there. */
    byte[] image(String name) throws IOException {
        if (images.containsKey(name)) {
            return images.get(name);
        }
        File file = new File(new File(dir, "images"), new File(name).getName());
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The APK that the newest version points at (data/app.apk). */
    File apkFile() {
        return new File(dir, "app.apk");
    }
}
