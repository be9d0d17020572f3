// Stand-in for a Firestore collection: each added document is stored under a new random id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {
    private final Map<String, DocumentReference> documents = new LinkedHashMap<>();

    public synchronized Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference document = new DocumentReference(UUID.randomUUID().toString().replace("-", ""), new HashMap<>(data));
        documents.put(document.getId(), document);
        return Tasks.forResult(document);
    }

    /** The stored documents, oldest first. */
    public synchronized List<DocumentReference> documents() {
        return new ArrayList<>(documents.values());
    }
}
