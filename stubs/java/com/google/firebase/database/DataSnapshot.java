// Stand-in for the Firebase Realtime Database client (firebase-database is not served here): a
// copy of the data at one location when it was read.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The value is a tree of maps (in order: the query's at the top, by key below) with String, Long,
 * Double and Boolean leaves.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last part of this location's path; null at the root. */
    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * Maps, lists, String, Long (integral numbers), Double or Boolean; null when there is no data.
     * A map whose keys are all integers from 0 and mostly filled comes back as a List, as in
     * Firebase.
     */
    @Nullable
    public Object getValue() {
        return plain(value);
    }

    /** The value as valueType: a model is filled through its setters, or fields, by child name. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    /** One snapshot per child, in the order of the query that read them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return children;
    }

    /** A deep copy of a tree node with every map ordered by key. */
    static Object sorted(Object node) {
        if (!(node instanceof Map)) return node;
        List<String> keys = new ArrayList<>();
        for (Object k : ((Map<?, ?>) node).keySet()) keys.add((String) k);
        keys.sort(Query::compareKeys);
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String k : keys) copy.put(k, sorted(((Map<?, ?>) node).get(k)));
        return copy;
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        Map<String, Object> out = new LinkedHashMap<>();
        int max = -1;
        boolean array = true;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String k = (String) e.getKey();
            out.put(k, plain(e.getValue()));
            if (array && k.matches("0|[1-9][0-9]{0,8}")) max = Math.max(max, Integer.parseInt(k));
            else array = false;
        }
        if (!array || max >= 2 * map.size()) return out;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(out.get(String.valueOf(i)));
        return list;
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) return null;
        if (type == Object.class || type == Map.class || type == List.class) return plain(node);
        if (type == String.class) {
            if (node instanceof String) return node;
        } else if (type == Boolean.class || type == boolean.class) {
            if (node instanceof Boolean) return node;
        } else if (node instanceof Number) {
            Number n = (Number) node;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        } else if (node instanceof Map) {
            return toModel((Map<?, ?>) node, type);
        }
        throw new IllegalStateException("Failed to convert value of type " + node.getClass().getName()
                + " to " + type.getName());
    }

    /** A new instance of type (no-argument constructor) with each child set by name. */
    private static Object toModel(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object model = constructor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String name = (String) e.getKey();
                Method setter = setter(type, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                Field field = setter == null ? field(type, name) : null;
                Class<?> target = setter != null ? setter.getParameterTypes()[0] : field != null ? field.getType() : null;
                // Children without a setter or field are skipped, as Firebase does (with a warning).
                if (target == null) continue;
                Object v = convert(e.getValue(), target);
                if (v == null && target.isPrimitive()) continue;
                if (setter != null) setter.invoke(model, v);
                else field.set(model, v);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not fill " + type.getName() + ": " + e, e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method m : type.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) return m;
        return null;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
