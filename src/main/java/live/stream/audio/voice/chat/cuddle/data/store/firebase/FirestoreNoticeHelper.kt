/*
 * Listens for new headline documents in Firestore and hands them to a headline reducer bound to
 * the helper's store. The companion's methods factory hides the implementation behind the
 * one-method interface. observeHeadLines registers a snapshot listener on the headline
 * subcollection of the "global_notice" document, keeping only documents whose global_ms is later
 * than the given time. The first event is skipped; each later event converts its newly added
 * documents to FirestoreHeadLine objects and passes them to updateHeadLines.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer

/**
 * Firestore通知helper
 */
class FirestoreNoticeHelper {
    interface IFiresotreTasksHelper {
        fun observeHeadLines(currentTime: Long)
    }

    companion object {
        /**
         * Each call builds a new implementation with its own lazily created reducer.
         */
        fun methods(firestoreHelper: FirestoreHelper): IFiresotreTasksHelper {
            return HeadLineObserverImpl(firestoreHelper)
        }

        /**
         *observe headlines
         */
        private class HeadLineObserverImpl(private val firestoreHelper: FirestoreHelper) : IFiresotreTasksHelper {
            /**
             * Created on first access, which happens inside the listener when the first
             * non-skipped snapshot arrives.
             */
            private val firestoreHeadLinesReducer: FirestoreHeadLineReducer.IFirestoreSettingsReducer by lazy {
                FirestoreHeadLineReducer.methods(firestoreHelper.store)
            }

            /**
             * Every call registers another listener with its own skip flag, so calling it twice
             * delivers each later change twice.
             */
            override fun observeHeadLines(currentTime: Long) {
                // the first snapshot delivered to this listener is skipped
                var headLineFirstLoad = true
                LiveLog.info("FirestoreHelper", "observeHeadLines $currentTime")
                FirebaseFirestore.getInstance().collection(firestoreHelper.noticeCollection).document("global_notice").collection("headline")
                        .whereGreaterThan("global_ms", currentTime)
                        .orderBy("global_ms", Query.Direction.DESCENDING).addSnapshotListener(object : EventListener<QuerySnapshot> {
                            override fun onEvent(snapshot: QuerySnapshot?, exception: FirebaseFirestoreException?) {
                                LiveLog.info("FirestoreHelper", "observeHeadLines $snapshot")
                                try {
                                    // The flag is cleared on every early return, so if the first
                                    // event is an error, the next successful snapshot is processed
                                    // rather than skipped.
                                    if (exception != null || snapshot == null || headLineFirstLoad) {
                                        headLineFirstLoad = false
                                        return
                                    }
                                    val documentChanges = snapshot.documentChanges
                                    val list = ArrayList<FirestoreHeadLine>()
                                    // Only added changes are converted.
                                    // Reversing the descending global_ms order passes the list
                                    // oldest first.
                                    documentChanges.asReversed().forEach {
                                        // Modified and removed changes are dropped, so editing an
                                        // existing headline never reaches the reducer.
                                        if (it.type != DocumentChange.Type.ADDED) return@forEach
                                        val headline = it.document.toObject(FirestoreHeadLine::class.java)
                                        list.add(headline)
                                    }
                                    // Called even when the list is empty, for example when a
                                    // snapshot carries only modifications.
                                    firestoreHeadLinesReducer.updateHeadLines(list)
                                    LiveLog.info("FirestoreHelper", "observeHeadLines success $list")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LiveLog.error("FirestoreHelper", "observeHeadLines error", e)
                                }
                            }
                        })
            }
        }
    }
}
