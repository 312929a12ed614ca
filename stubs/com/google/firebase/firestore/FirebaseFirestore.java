// Stand-in for Firestore (com.google.firebase.firestore.FirebaseFirestore): an in-memory document store on this
// device that keeps documents by path and tells snapshot listeners of each change, on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path -> its fields. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        // Unlike Firestore, which needs the default FirebaseApp to be initialized first, this
        // creates the store without any app.
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, trim(documentPath));
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) {
            throw new IllegalArgumentException("Invalid path: " + path);
        }
        return p;
    }

    // region storage

    synchronized DocumentSnapshot read(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(path, data == null ? null : CustomClassMapper.deepCopy(data));
    }

    synchronized List<DocumentSnapshot> readCollection(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                result.add(new DocumentSnapshot(key, CustomClassMapper.deepCopy(e.getValue())));
            }
        }
        return result;
    }

    void write(String path, Map<String, Object> data, boolean merge) {
        synchronized (this) {
            Map<String, Object> old = documents.get(path);
            Map<String, Object> next = merge && old != null ? CustomClassMapper.deepCopy(old) : new LinkedHashMap<>();
            if (merge) {
                CustomClassMapper.mergeInto(next, data);
            } else {
                next.putAll(data);
            }
            documents.put(path, next);
        }
        changed();
    }

    void delete(String path) {
        synchronized (this) {
            documents.remove(path);
        }
        changed();
    }

    // endregion

    // region listeners

    ListenerRegistration watch(Watch watch) {
        watches.add(watch);
        post(watch::check);
        return () -> watches.remove(watch);
    }

    private void changed() {
        for (Watch watch : watches) {
            post(watch::check);
        }
    }

    /** Snapshots reach listeners on the main thread, as the real client delivers them. */
    static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        // When no main looper is returned, the check runs at once on the writing thread, inside
        // write() or delete(), whereas Firestore always delivers snapshots asynchronously.
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    /** A listener and the last snapshot it was given; it fires again only when that changes. */
    abstract static class Watch {
        abstract void check();
    }

    // endregion
}
