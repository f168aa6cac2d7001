/* Stand-in for the app's backend data (stubs/server): the tables of the stand-in server, held in memory.
 * Seeded from seed.json (system property server.seed, default stubs/server/seed.json), then from each
 * seed-<area>.json beside it; see seed.json's "_comment" for the seeded login (13800138000 / 123456). Rows are JSON objects; every id is a
 * number string from one counter. Tests read SMS codes with smsCode(phone). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();    // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();  // phone -> code
    private final Map<String, byte[]> images = new HashMap<>();    // uploaded key -> bytes
    private final File imageDir;
    private final Random random = new Random();
    private long lastId;

    public State(File seed) throws IOException {
        imageDir = new File(seed.getAbsoluteFile().getParentFile(), "images");
        load(seed);
        File[] more = imageDir.getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        if (more != null) {
            Arrays.sort(more);
            for (File f : more) {
                load(f);
            }
        }
    }

    /** Adds the rows of each table in a seed file; tables that several files name get all their rows. */
    private void load(File seed) throws IOException {
        JsonObject root;
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            if (!t.getValue().isJsonArray()) continue;
            List<JsonObject> rows = rows(t.getKey());
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                rows.add(e.getAsJsonObject());
                lastId = Math.max(lastId, Long.parseLong(s(e.getAsJsonObject(), "id")));
            }
        }
    }

    /** The live rows of a table (an empty one is made on first use). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, String id) {
        for (JsonObject row : rows(table)) {
            if (s(row, "id").equals(id)) return row;
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** Hands out a new token; the user's earlier token stops working (logged in elsewhere). */
    public synchronized String login(String userId) {
        tokens.values().remove(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** The code last "sent" to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized void putImage(String key, byte[] bytes) {
        images.put(key, bytes);
    }

    /** Uploaded bytes, else a seeded file of images/, else null. */
    public synchronized byte[] image(String key) throws IOException {
        if (images.containsKey(key)) return images.get(key);
        File f = new File(imageDir, key);
        return key.contains("/") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    /** A field as text, "" when the row or the field is missing or null. */
    public static String s(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Whether the row's array field holds the value (e.g. "likes" holds a user id). */
    public static boolean has(JsonObject row, String arrayKey, String value) {
        JsonElement e = row.get(arrayKey);
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement v : e.getAsJsonArray()) {
            if (v.getAsString().equals(value)) return true;
        }
        return false;
    }

    public static JsonArray array(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
