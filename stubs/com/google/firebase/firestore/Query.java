// Stand-in for Cloud Firestore's com.google.firebase.firestore.Query: the documents of a collection of
// the local FirebaseFirestore stand-in whose fields equal the given values (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final Map<String, Object> equalTo;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> equalTo) {
        this.firestore = firestore;
        this.path = path;
        this.equalTo = equalTo;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> conditions = new LinkedHashMap<>(equalTo);
        conditions.put(field, value);
        return new Query(firestore, path, conditions);
    }

    /**
     * Filters this process's own document map and answers an already completed Task, unlike
     * Firestore, whose get() completes later, after it reads from its server or cache.
     */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : firestore.readAll(path).entrySet()) {
            if (matches(doc.getValue())) {
                documents.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private boolean matches(Map<String, Object> data) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            Object value = data.get(condition.getKey());
            if (value instanceof Number && condition.getValue() instanceof Number) {
                if (((Number) value).doubleValue() != ((Number) condition.getValue()).doubleValue()) {
                    return false;
                }
            } else if (!data.containsKey(condition.getKey()) || !Objects.equals(value, condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
