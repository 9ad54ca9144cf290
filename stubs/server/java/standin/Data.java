/* Stand-in server (see StandInServer): the merchant's data, one JSON file per area in stubs/server/data. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Data {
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

    /** Pictures uploaded since the last reset, by file name (served under …/images/). */
    public final Map<String, byte[]> images = new HashMap<>();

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
