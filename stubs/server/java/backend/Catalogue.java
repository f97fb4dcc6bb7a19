/*
 * Stand-in for the backend's content database and the OMS portal's JSON files: reads the small
 * catalogue in stubs/server/data (catalogue.json and the oms/ tree). Placeholders in the files are
 * filled when served: ${base} = this server's http://127.0.0.1:PORT, ${today}/${yesterday}/
 * ${tomorrow} = yyyy-MM-dd dates relative to the day of the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Catalogue {

    private final File dataDir;
    private final String base;
    final JsonObject root;

    Catalogue(File dataDir, String base) throws IOException {
        this.dataDir = dataDir;
        this.base = base;
        this.root = JsonParser.parseString(fill(read(new File(dataDir, "catalogue.json")))).getAsJsonObject();
    }

    String base() {
        return base;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    String fill(String text) {
        return text.replace("${base}", base)
                .replace("${today}", day(0))
                .replace("${yesterday}", day(-1))
                .replace("${tomorrow}", day(1));
    }

    /** An OMS file for the path (query ignored), or null when the portal has no such file. */
    String oms(String path, Map<String, String> params) throws IOException {
        if (path.contains("..")) {
            return null;
        }
        File file = new File(new File(dataDir, "oms"), path.startsWith("/") ? path.substring(1) : path);
        if (!file.isFile()) {
            return null;
        }
        return fill(read(file));
    }

    /** Bytes for /media/... (play and download URLs) and /files/... (update package). */
    byte[] mediaBytes(String path) {
        return ("stand-in media for " + path + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /* ------------------------------------------------------------ lookups */

    JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject();
    }

    List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** First element of the named array whose key equals value (ignoring case), or null. */
    JsonObject find(String name, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(name)) {
            if (o.has(key) && value.equalsIgnoreCase(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    JsonObject video(String contentId) {
        return find("videos", "contentId", contentId);
    }

    JsonObject live(String liveId) {
        return find("lives", "liveId", liveId);
    }

    JsonObject product(String productId) {
        return find("products", "productID", productId);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Date now() {
        return new Date();
    }
}
