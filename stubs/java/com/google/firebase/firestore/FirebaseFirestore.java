// Stand-in for Cloud Firestore (not served): collections held in memory for the process.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public synchronized CollectionReference collection(String name) {
        if (!collections.containsKey(name)) collections.put(name, new CollectionReference());
        return collections.get(name);
    }
}
