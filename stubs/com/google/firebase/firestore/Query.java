// Stand-in for Firestore's com.google.firebase.firestore.Query: the filters and order the code asks for, run
// over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
    }

    private Query with(List<Object[]> list, Object[] item) {
        List<Object[]> f = new ArrayList<>(filters);
        List<Object[]> o = new ArrayList<>(orders);
        (list == filters ? f : o).add(item);
        return new Query(firestore, collectionPath, f, o);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(filters, new Object[]{field, "==", value});
    }

    public Query whereGreaterThan(String field, Object value) {
        return with(filters, new Object[]{field, ">", value});
    }

    public Query whereLessThan(String field, Object value) {
        return with(filters, new Object[]{field, "<", value});
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return with(orders, new Object[]{field, direction});
    }

    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot doc : firestore.readCollection(collectionPath)) {
            if (matches(doc)) {
                result.add(doc);
            }
        }
        Comparator<DocumentSnapshot> comparator = null;
        // Firestore leaves out documents that lack an orderBy field, but here they stay and are
        // sorted through CustomClassMapper.compare.
        for (Object[] order : orders) {
            final String field = (String) order[0];
            Comparator<DocumentSnapshot> c = (a, b) -> CustomClassMapper.compare(a.get(field), b.get(field));
            if (order[1] == Direction.DESCENDING) {
                c = Collections.reverseOrder(c);
            }
            comparator = comparator == null ? c : comparator.thenComparing(c);
        }
        if (comparator != null) {
            result.sort(comparator);
        }
        return result;
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Object[] filter : filters) {
            Object value = doc.get((String) filter[0]);
            // A missing field and a field set to null both fail every filter here, so
            // whereEqualTo(field, null) matches nothing, whereas Firestore matches documents whose
            // field is null.
            if (value == null) {
                return false;
            }
            int cmp = CustomClassMapper.compare(value, CustomClassMapper.toValue(filter[2]));
            switch ((String) filter[1]) {
                case "==": if (cmp != 0) return false; break;
                case ">": if (cmp <= 0) return false; break;
                case "<": if (cmp >= 0) return false; break;
                default: return false;
            }
        }
        return true;
    }

    public Task<QuerySnapshot> get() {
        // The query runs at once over memory and the task is already complete, unlike Firestore's
        // asynchronous get.
        List<DocumentSnapshot> docs = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot doc : docs) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    /** The first snapshot holds every matching document as added; later ones what changed since. */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch() {
            private Map<String, Map<String, Object>> last;

            @Override
            void check() {
                List<DocumentSnapshot> docs = run();
                Map<String, Map<String, Object>> now = new LinkedHashMap<>();
                List<DocumentChange> changes = new ArrayList<>();
                for (DocumentSnapshot doc : docs) {
                    now.put(doc.path(), doc.data());
                    Map<String, Object> before = last == null ? null : last.get(doc.path());
                    if (last == null || before == null) {
                        changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                    } else if (!before.equals(doc.data())) {
                        changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
                    }
                }
                if (last != null) {
                    for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
                        if (!now.containsKey(e.getKey())) {
                            changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new DocumentSnapshot(e.getKey(), e.getValue())));
                        }
                    }
                    if (changes.isEmpty() && new ArrayList<>(last.keySet()).equals(new ArrayList<>(now.keySet()))) {
                        return;
                    }
                }
                last = now;
                listener.onEvent(new QuerySnapshot(docs, changes), null);
            }
        });
    }
}
