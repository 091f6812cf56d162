/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry here
 * serves and whose server can't be had: one in-memory tree of values for the whole process.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root, new String[0]);
    }
}
