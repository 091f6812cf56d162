/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path in FirebaseDatabase's
 * in-memory tree, where inner nodes are maps and leaves are the stored values.
 */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    private final Map<String, Object> root;
    private final String[] path;

    DatabaseReference(Map<String, Object> root, String[] path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] keys = Arrays.stream(pathString.split("/")).filter(k -> !k.isEmpty()).toArray(String[]::new);
        String[] childPath = Arrays.copyOf(path, path.length + keys.length);
        System.arraycopy(keys, 0, childPath, path.length, keys.length);
        return new DatabaseReference(root, childPath);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (root) {
            Map<String, Object> node = root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(path[path.length - 1]);
            } else {
                node.put(path[path.length - 1], value);
            }
        }
    }

    /** Calls the listener at once, on the calling thread, with what is stored at this path. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = root;
        synchronized (root) {
            for (String key : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}
