// Stand-in for the Firebase Realtime Database client (firebase-database is not served here): the
// whole database is a JSON tree held in memory, loaded from a local data file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One in-memory tree per process. Its start data is read from the JSON file named by the system
 * property firebase.data (default stubs/data/firebase.json, relative to the working directory);
 * a missing file gives an empty database. Writes live until the process ends.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Nested maps with String, Long, Double and Boolean leaves; null when empty. */
    private Object root;
    /** Lasting listeners (addValueEventListener) with the query each one listens to. */
    private final List<Map.Entry<Query, ValueEventListener>> lasting = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    private FirebaseDatabase() {
        File file = new File(System.getProperty("firebase.data", "stubs/data/firebase.json"));
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = toTree(new Gson().fromJson(reader, Object.class));
        } catch (Exception e) {
            Log.w("FirebaseDatabase", "No data loaded from " + file.getAbsolutePath() + ": " + e);
        }
    }

    /** Nothing to do: the tree is always in memory. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/"))
            if (!part.isEmpty()) parts.add(part);
        return parts;
    }

    /** The stored node at path (a live part of the tree; callers copy it), or null. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String part : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return node;
    }

    /** Replaces the node at path (null removes it) and tells the lasting listeners it changed. */
    synchronized void set(List<String> path, Object value) {
        Object tree = toTree(value);
        List<Map.Entry<Query, ValueEventListener>> around = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Map.Entry<Query, ValueEventListener> e : lasting) {
            if (overlaps(e.getKey().path, path)) {
                around.add(e);
                before.add(e.getKey().snapshot().getValue());
            }
        }
        root = put(root, path, 0, tree);
        for (int i = 0; i < around.size(); i++)
            if (!Objects.equals(before.get(i), around.get(i).getKey().snapshot().getValue()))
                answer(around.get(i).getKey(), around.get(i).getValue());
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        lasting.add(new AbstractMap.SimpleEntry<>(query, listener));
        answer(query, listener);
    }

    /** Answers on the main thread after the caller returns, with the data at that time. */
    synchronized void answer(final Query query, final ValueEventListener listener) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> listener.onDataChange(query.snapshot()));
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Puts value under node at path[i..]; empty maps are dropped, as Firebase keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** Turns a written or parsed value into tree form: lists become maps keyed "0", "1", ... */
    static Object toTree(Object value) {
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) map.put(String.valueOf(i), list.get(i));
            value = map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Double || value instanceof Float) {
            // Integral numbers read back as Long, as Firebase gives them.
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }
}
