// Stand-in for Firestore's com.google.firebase.firestore.DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference: " + path);
        }
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    /** Replaces the document with the data (a map or an object with properties). */
    public Task<Void> set(Object data) {
        firestore.write(path, CustomClassMapper.toMap(data), false);
        // Unlike Firestore, whose task completes only once the server acknowledges the write, the
        // write is already applied here and the task returned is already complete.
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(), only the given fields change; nested maps merge too. */
    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(path, CustomClassMapper.toMap(data), options != null);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.delete(path);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        // The snapshot is read at once from memory and the task is already complete, with no cache
        // or server round trip as in Firestore.
        return Tasks.forResult(firestore.read(path));
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch() {
            private boolean first = true;
            private Map<String, Object> last;

            @Override
            void check() {
                DocumentSnapshot snapshot = firestore.read(path);
                Map<String, Object> data = snapshot.data();
                if (!first && (data == null ? last == null : data.equals(last))) {
                    return;
                }
                first = false;
                last = data;
                listener.onEvent(snapshot, null);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
