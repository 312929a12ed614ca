/*
 * Routes method calls that arrive from Flutter by name to native app services. Each recognized
 * name either posts an event on the app event bus, dispatches an action to the account store,
 * refreshes a store obtained from the store helper, or calls the live manager or live data
 * manager. Arguments are read from the call by key, and some branches skip their work when a
 * required argument is null. Nothing is sent back to the caller, and names that are not listed, as
 * well as "share", have no effect.
 */
package live.stream.audio.voice.chat.cuddle.flutter.trigger

import android.content.Context
import android.text.TextUtils
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.content.network.DeleteHistoryContent
import fm.castbox.net.JsonCodec
import io.flutter.plugin.common.MethodCall
import io.reactivex.functions.Consumer
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.data.event.ContinueMatchEvent
import live.stream.audio.voice.chat.cuddle.data.event.ViViDeleteAccountEvent
import live.stream.audio.voice.chat.cuddle.data.event.ViViLogoutEvent
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import timber.log.Timber

/**
 * Holds only the injected collaborators and keeps no state of its own; trigger is its only method
 * and the single way in.
 */
class FlutterTrigger @Inject constructor(val context: Context,
                                         val rootStore: AccountStore,
                                         val mStoreHelepr: StoreHelper,
                                         val mPreferencesManager: PreferencesManager,
                                         val mLiveManager: LiveManager,
                                         val mLiveDataManager: LiveDataManager,
                                         val mRxEventBus: EventBus,
                                         val mPreferencesHelper: AppPreferences) {

    // Handles a method call sent from the Flutter side.
    fun trigger(call: MethodCall) {
        // Matching uses the exact method string, so a name with different spelling or case falls
        // through silently.
        when (call.method) {
            "logout" -> {
                mRxEventBus.post(ViViLogoutEvent())
            }
            "on_match_show" -> {
                // The uid is not checked for null, so addUid can receive the text "null"; for
                // example, uid 42 is stored as "42".
                var uid: Int? = call.argument("uid")
                mPreferencesHelper.addUid("$uid")
            }
            "refresh_user_info" -> {
                // The stream returned by dispatch is subscribed with no handlers, so its result is
                // not used here.
                rootStore.dispatch(AccountReducer.FetchAccountProfileMiddleware(mLiveDataManager, rootStore)).subscribe()
            }
            "refresh_user_privilege" -> {
                mStoreHelepr.getPrivilegeStore().refresh()
            }
            "send_dm_message" -> {
                var txt: String? = call.argument("txt")
                if (txt != null) {
                    var relation: Int? = call.argument("relation")
                    if (relation != null) {
                        var json: String? = call.argument("json")
                        if (json != null) {
                            // All three arguments must be present or nothing is sent; json is
                            // parsed with the shared Gson into a LiveUserInfo, and malformed json
                            // makes fromJson throw out of trigger.
                            mLiveManager.sendDmMessage(txt!!, relation!!, JsonCodec.GsonFactory.getGson().fromJson(json, LiveUserInfo::class.java))
                        }
                    }
                }
            }
            "refresh_finance" -> {
                rootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()
            }
            "refresh_dis_time" -> {
                var ms: Long? = call.argument("ms")
                // For example, if the local clock reads 10,000 and ms is 9,400, the stored offset
                // is 600.
                if (ms != null) {
                    // Stores the offset between the local clock and the given time.
                    rootStore.dispatch(DisTimeReducer.UpdateDisTimeAction(System.currentTimeMillis() - ms!!)).subscribe()
                }
            }
            "share" -> {
            }
            "open_notification" -> {
                // With no activity on the stack, settings are not opened and the notification
                // preferences stay unchanged.
                val activity = ActivityStack.getInstance().getTopActivity()
                if (activity != null) {
                    PermissionUtils.openNotificationSettings(activity)
                    // All four notification flags are set to true as soon as the settings screen
                    // is requested, whatever the user then chooses there.
                    mPreferencesManager.isNotificationFollowingEnable = true
                    mPreferencesManager.isNotificationAboutMeEnable = true
                    mPreferencesManager.isNotificationSystemEnable = true
                    mPreferencesManager.isNotificationMessageEnable = true
                }
            }
            "refresh_level" -> {
                mStoreHelepr.getLevelStore().refresh()
            }
            "refresh_social_data" -> {
                mStoreHelepr.getSocialStore().refresh(false)
            }
            "delete_account" -> {
                mRxEventBus.post(ViViDeleteAccountEvent())
            }
            "connect_im" -> {
                mLiveManager.connectIm()
            }
            "delete_dm_history_message" -> {
                var json: String? = call.argument("json")
                if (json != null) {
                    // An empty string returns from trigger; since this is the branch's only work,
                    // that matches skipping it.
                    if (TextUtils.isEmpty(json)) {
                        return
                    }
                    var gson = JsonCodec.GsonFactory.getGson()
                    // A null parse result or a null message list deletes nothing; otherwise each
                    // message is deleted by its id, one call per message.
                    var media: DeleteHistoryContent? = gson.fromJson(json, DeleteHistoryContent::class.java)
                    if (media != null) {
                        var deleteMessages = media.getMessages()
                        if (deleteMessages != null) {
                            for (message in deleteMessages) {
                                mLiveManager.deleteMessage(message.getMessageId())
                            }
                        }
                    }
                }
            }
            "open_match_call" -> {
                // A missing uid is turned into the text "null" before the invite.
                var uid: Int? = call.argument("uid")
                mLiveDataManager.videoMatchInvite("$uid").compose(SchedulerProvider.observerIOMain<Result<Void>>()).subscribe(Consumer<Result<Void>> {
                    // A result code of 0 posts nothing; any other code posts
                    // ContinueMatchEvent(true).
                    if (it.code != 0) {
                        mRxEventBus.post(ContinueMatchEvent(true))
                    }
                }, Consumer<Throwable> {
                    // Errors post the same ContinueMatchEvent(true) as a nonzero code, then are
                    // logged at debug level.
                    mRxEventBus.post(ContinueMatchEvent(true))
                    Timber.d("---error=$it")
                })
            }
        }

    }
}
