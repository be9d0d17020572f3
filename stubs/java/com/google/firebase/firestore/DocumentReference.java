// Stand-in for a Firestore document: its id and the fields it was given.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {
    private final String id;
    private final Map<String, Object> data;

    DocumentReference(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
