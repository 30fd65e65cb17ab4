package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Stand-in for a Firestore document reference (see FirebaseFirestore): set stores a deep copy of
 * the fields in the in-memory store, get reads them back. Both tasks are already complete; their
 * listeners run on the main thread as play-services tasks do.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.write(path, data);
        return Tasks.forResult(null);
    }
}
