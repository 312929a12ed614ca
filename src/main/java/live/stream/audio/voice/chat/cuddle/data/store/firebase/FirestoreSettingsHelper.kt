/*
 * Reads the settings document of the version-tag collection and spreads its contents to the rest
 * of the app. observeSettings keeps a snapshot listener that parses each delivered snapshot into
 * FirestoreSettings. It stores the result through FirestoreSettingsReducer first, then passes the
 * daily and new-user task configs to firestoreHelper.updateTasks. getSignInReward listens to the
 * same document but hands only the sign-in reward list to a caller-supplied callback. Both paths
 * ignore listener errors and null snapshots and log parse failures instead of throwing.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import fm.castbox.live.model.log.LiveLog
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.data.firebase.SignInReward
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer

class FirestoreSettingsHelper {
    interface IFirestoreSettingsHelper {
        fun observeSettings()
        fun getSignInReward(callback: (List<SignInReward>) -> Unit)
    }

    companion object {

        fun create(
            firestoreHelper: FirestoreHelper
        ): IFirestoreSettingsHelper {

            return SettingsHelperImpl(
                firestoreHelper
            )
        }

        private class SettingsHelperImpl(
            private val firestoreHelper: FirestoreHelper
        ) : IFirestoreSettingsHelper {

            private val reducerInterface by lazy {
                FirestoreSettingsReducer.methods(firestoreHelper.store)
            }

            /**
             * Returns null when the snapshot's document does not exist, and the callers treat that
             * as "nothing to apply".
             */
            private fun <T : Any> parseDocument(valueType: Class<T>, snapshot: DocumentSnapshot): T? {
                return snapshot.toObject(valueType)
            }


            override fun observeSettings() {
                LiveLog.debug("FirestoreHelper", "observeSettingsCollection")
                // The listener is not removed after the first snapshot, so every later change to
                // the settings document re-runs both updates.
                FirebaseFirestore.getInstance().collection(firestoreHelper.getVersionTag())
                    .document("settings")
                    .addSnapshotListener(object : EventListener<DocumentSnapshot> {
                        override fun onEvent(snapShot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                            snapShot?.let {
                                try {
                                    parseDocument(FirestoreSettings::class.java, snapShot)?.let {
                                        LiveLog.debug("FirestoreHelper", "observeSettingsCollection result:$it")
                                        reducerInterface.updateSettings(it)
                                        // This runs after updateSettings. If updateSettings
                                        // throws, the task configs from that snapshot are never
                                        // applied.
                                        firestoreHelper.updateTasks(it.dailyTasksConfig, it.newUserTasksConfig)
                                    }

                                } catch (e: Throwable) {
                                    // Throwable is caught here, so even an Error raised while
                                    // parsing or updating only gets logged.
                                    LiveLog.error("FirestoreHelper", "observeCollection error", e)
                                }
                            }
                        }
                    })
            }

            override fun getSignInReward(callback: (List<SignInReward>) -> Unit) {
                // Each call registers a new persistent listener. The callback therefore fires on
                // every change to the settings document, and repeated calls fire it once per
                // registration.
                FirebaseFirestore.getInstance().collection(firestoreHelper.getVersionTag())
                    .document("settings")
                    .addSnapshotListener(SignInRewardListener(callback))
            }


            /**
             * This is a nested class and not an inner one, so it holds only the callback and no
             * reference to the helper implementation.
             */
            class SignInRewardListener(val callback: (List<SignInReward>) -> Unit) : EventListener<DocumentSnapshot> {
                override fun onEvent(snapShot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                    snapShot?.let {
                        try {
                            snapShot.toObject(FirestoreSettings::class.java)?.let {
                                LiveLog.debug("FirestoreHelper", "getActivitiesRank result:$it")
                                // The callback is skipped when the document is absent, so a caller
                                // may never be called at all.
                                callback(it.signInRewards)
                            }
                        } catch (e: Exception) {
                            // Only Exception is caught here, unlike observeSettings, so an Error
                            // thrown by parsing or by the callback propagates out of onEvent.
                            LiveLog.error("FirestoreHelper", "getActivitiesRank error", e)
                        }
                    }
                }
            }

        }
    }

}
