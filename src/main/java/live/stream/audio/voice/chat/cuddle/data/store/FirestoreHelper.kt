package live.stream.audio.voice.chat.cuddle.data.store

import android.content.Context
import com.google.firebase.firestore.ListenerRegistration
import io.reactivex.disposables.Disposable
import timber.log.Timber
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreLiveRoom
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTaskConfig
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUserDocument
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreFlyCommentHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreNoticeHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreProductsHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreRoomHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreSettingsHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreTasksHelper
import live.stream.audio.voice.chat.cuddle.data.store.firebase.FirestoreUserHelper
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCallHelper

/**
 * Holds the Firestore collection paths and starts the listeners that feed the store: the product
 * catalogue, the settings (and through them the task configs), headlines and fly comments for
 * everyone; the bag, user document, tasks and video call of the signed-in user once its uid is
 * known (again for each new uid). With the debug flag on, each uid's listeners are logged.
 */
class FirestoreHelper(
    private val context: Context,
    val store: AccountStore,
    private val debug: Boolean
) {

    @JvmField
    val PRODUCTS_COLLECTION: String = "products"

    /** The collection whose global_notice document holds the headlines. */
    val noticeCollection: String
        get() = getGlobalTag()

    private val productsHelper = FirestoreProductsHelper.methods(this)
    private val settingsHelper = FirestoreSettingsHelper.create(this)
    private val tasksHelper = FirestoreTasksHelper.methods(this)
    private val noticeHelper = FirestoreNoticeHelper.methods(this)
    private val flyCommentHelper = FirestoreFlyCommentHelper.create(this)
    private val roomHelper = FirestoreRoomHelper.methods(this)
    private val userHelper = FirestoreUserHelper.methods(this)
    private val videoCallHelper = FirestoreVideoCallHelper.methods(this)

    /** The uid whose listeners run; 0 while nobody is signed in. */
    private var observedUid = 0
    private var accountSubscription: Disposable? = null

    init {
        start()
    }

    // region paths

    fun getGlobalTag(): String = "global"

    fun getVersionTag(): String = "config"

    fun liveRoomsPath(): String = "live_rooms"

    fun dailyTasksPath(): String = "daily_tasks"

    fun newUserTasksPath(): String = "new_user_tasks"

    fun getUsersCollectionPath(): String = "users"

    // endregion

    /** Whether the listeners feed the store (they start with the helper). */
    fun isEnabled(): Boolean = accountSubscription != null

    /** Users may act on room messages only with Firestore on and a signed-in account. */
    fun canInteract(): Boolean = isEnabled() && store.account?.isValid == true

    private fun start() {
        val now = System.currentTimeMillis()
        productsHelper.observeProducts()
        settingsHelper.observeSettings()
        noticeHelper.observeHeadLines(now)
        flyCommentHelper.observeFlyComment(now)
        accountSubscription = store.observeAccount().subscribe({ account ->
            val uid = account.uid
            if (uid != 0 && uid != observedUid) {
                observedUid = uid
                if (debug) Timber.d("Firestore listeners for uid %d", uid)
                userHelper.observeUser()
                tasksHelper.observeDailyTasks()
                tasksHelper.observeNewUserTasks()
                videoCallHelper.observerVideoChat()
            }
        }, { it.printStackTrace() })
    }

    /** The settings' task configs go to the tasks slice. */
    fun updateTasks(dailyTasksConfig: List<FirestoreTaskConfig>, newUserTasksConfig: List<FirestoreTaskConfig>) {
        tasksHelper.updateTasksConfig(dailyTasksConfig, newUserTasksConfig)
    }

    fun observeLiveRoom(roomId: String, callback: (FirestoreLiveRoom?) -> Unit): ListenerRegistration =
        roomHelper.observeLiveRoom(roomId, callback)

    fun listenForVideoCalls(callback: (FirestoreVideoCall?) -> Unit): ListenerRegistration =
        videoCallHelper.observerVideoChat(callback)

    fun fetchUserDocument(uid: Int, callback: (FirestoreUserDocument?) -> Unit) =
        userHelper.getOtherUserInfo(uid, callback)
}
