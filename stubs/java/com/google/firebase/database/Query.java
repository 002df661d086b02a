// Stand-in for the Firebase Realtime Database client (firebase-database is not served here): a
// read of one location, with Firebase's ordering, startAt and limitToFirst rules.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder call returns a new query; the data is read when a listener is answered. Children
 * come ordered by key (integer keys first, in numeric order, then the others as strings) or by a
 * child's value (missing/null, false, true, numbers, strings, objects; ties by key).
 */
public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    /** Child whose value orders the children; null orders by key. */
    private String orderChild;
    /** Inclusive start (null: from the first child); startKey breaks ties under orderByChild. */
    private Object startValue;
    private String startKey;
    private int limit = -1;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderChild = orderChild;
        q.startValue = startValue;
        q.startKey = startKey;
        q.limit = limit;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderChild = null;
        return q;
    }

    public Query orderByChild(@NonNull String child) {
        Query q = copy();
        q.orderChild = child;
        return q;
    }

    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Inclusive start: a key under orderByKey, a child value under orderByChild. */
    public Query startAt(String value) {
        return start(value, null);
    }

    /** Inclusive start at value; among children with that value, at key and after. */
    public Query startAt(String value, String key) {
        return start(value, key);
    }

    public Query startAt(double value, String key) {
        return start(value, key);
    }

    private Query start(Object value, String key) {
        Query q = copy();
        q.startValue = value;
        q.startKey = key;
        return q;
    }

    /** Nothing to do: the whole tree is always in memory. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Answered once, on the main thread, after this call returns. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        db.answer(this, listener);
    }

    /** Answered now (as above) and again each time the data of this query changes. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    /** The current result: the matching children in this query's order, copied from the tree. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object node = db.get(path);
        if (!(node instanceof Map))
            return new DataSnapshot(key, node);
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> compare(a.getKey(), a.getValue(), b.getKey(), b.getValue()));
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (limit >= 0 && result.size() >= limit) break;
            if (startValue != null && compareToStart(child.getKey(), child.getValue()) < 0) continue;
            result.put(child.getKey(), DataSnapshot.sorted(child.getValue()));
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private int compare(String keyA, Object a, String keyB, Object b) {
        int c = orderChild == null ? 0 : compareValues(childValue(a), childValue(b));
        return c != 0 ? c : compareKeys(keyA, keyB);
    }

    private int compareToStart(String key, Object value) {
        if (orderChild == null) return compareKeys(key, String.valueOf(startValue));
        int c = compareValues(childValue(value), startValue);
        return c != 0 || startKey == null ? c : compareKeys(key, startKey);
    }

    private Object childValue(Object node) {
        for (String part : FirebaseDatabase.split(orderChild))
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return node;
    }

    static int compareKeys(String a, String b) {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    /** The key as a number when it is a plain 32-bit integer ("7", "-3"; not "007"), else null. */
    private static Long intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }

    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }
}
