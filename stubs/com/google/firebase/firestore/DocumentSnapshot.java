package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document snapshot (see FirebaseFirestore): the fields read at get time,
 * nested maps as java.util.HashMap, or null when the document does not exist.
 */
public class DocumentSnapshot {

    private final HashMap<String, Object> data;

    DocumentSnapshot(HashMap<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
