/*
 * Stores app settings, user milestone flags and live-room choices as typed key-value preferences.
 * Most entries are delegated properties made by PreferenceHolder's bind, each with a key and a
 * default supplier. Entries whose key is built at call time (per gift type or per aid), and the
 * JSON-encoded live setup, use explicit methods. Their setters put the value into the class-level
 * PreferenceHolder.CACHE at once and write the preference on PreferenceHolder.SCHEDULER. Their
 * getters check that cache for a value of the expected type before reading the stored preference,
 * so a read right after a set sees the new value before the background write has run.
 */
package live.stream.audio.voice.chat.cuddle.engine.local

import android.content.Context
import android.util.LruCache
import fm.castbox.live.model.data.room.Room
import fm.castbox.local.data.PreferenceHolder
import fm.castbox.local.data.getFromPreference
import fm.castbox.local.data.putToPreference
import fm.castbox.net.JsonCodec
import fm.castbox.net.NetworkUtil
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Built by injection with singleton scope; preferenceName is handed to PreferenceHolder and names
 * the preference store that every key below lives in.
 */
@Singleton
class PreferencesManager @Inject constructor(
        context: Context,
        preferenceName: String,
        remoteConfig: RemoteConfig
) : PreferenceHolder(context, preferenceName) {

    // The default id is generated once, when the manager is created
    var deviceId: String? by bind(String::class, "pref_device_id", NetworkUtil.deviceId.let { id -> { id } })
    var adsId: String? by bind(String::class, "pref_ads_id", { "" })
    var storagePath: String? by bind(String::class, "pref_storage_path", { "" })
    var darkTheme: Boolean? by bind(Boolean::class, "pref_dark_theme", { false })
    var lastFetchLocationTimestamp: Long? by bind(Long::class, "pref_last_fetch_location_timestamp", { 0L })
    /**
     * System.currentTimeMillis() is read once, when the manager is built, and the lambda returns
     * that captured value. Until a time is stored, every read gives the construction time, not the
     * time of the read.
     */
    var lastActiveAppTime: Long? by bind(Long::class, "pref_last_app_open_time", System.currentTimeMillis().let { now -> { now } })
    var isInstallTrackReported: Boolean? by bind(Boolean::class, "install_track_reported", { false })

    /**
     * These first-time flags all default to false, so an unset flag reads as not yet done.
     */
    var isUserFirstFollow: Boolean? by bind(Boolean::class, "pref_is_first_follow", { false })
    var isUserFirstJoinLive: Boolean? by bind(Boolean::class, "pref_is_first_join_live", { false })
    var isUserFirstCreateLive: Boolean? by bind(Boolean::class, "pref_is_first_create_live", { false })
    var isUserFirstCallIn: Boolean? by bind(Boolean::class, "pref_is_first_call_in", { false })
    var isUserFirstLoginIn: Boolean? by bind(Boolean::class, "pref_is_first_login_in", { false })
    var isUserFirstMessage: Boolean? by bind(Boolean::class, "pref_is_first_message", { false })
    var isUserFirstRecharge: Boolean? by bind(Boolean::class, "pref_is_first_recharge", { false })
    var isUserFirstSendGift: Boolean? by bind(Boolean::class, "pref_is_first_send_gift", { false })

    var liveVoiceTag: String? by bind(String::class, "pref_live_voice_tag", { "" })

    //Live Room
    var liveJoinedRoom: String? by bind(String::class, "pref_joined_room", { "" })
    /**
     * Backing JSON text for livePaypalAccounts; the default "[]" decodes to an empty list.
     */
    private var livePaypalAccountList: String? by bind(String::class, "pref_lv_paypal_account_list", { "[]" })
    var livePaypalAccountIndex: Int? by bind(Int::class, "pref_lv_paypal_account_index", { 0 })

    // Accounts are stored as a JSON array in livePaypalAccountList
    var livePaypalAccounts: List<String>
        get() = JsonCodec.get().fromJson(livePaypalAccountList, Array<String>::class.java)?.toList() ?: emptyList()
        set(value) {
            // Setting replaces the whole stored array; there is no per-item update.
            livePaypalAccountList = JsonCodec.get().toJson(value)
        }

    var liveRewardCoined: Boolean? by bind(Boolean::class, "pref_lv_reward_coined", { false })

    var isLogFirstSearch: Boolean? by bind(Boolean::class, "pref_log_first_search", { false })

    var lastUploadJournalRecordTimestamp: Long? by bind(Long::class, "upload_journal_record_timestamp", { 0L })

    var lastTokenReportTimestamp: Long? by bind(Long::class, "lastToken_report_timestamp", { 0L })

    //Gift
    var selectedGiftTabIndex: Int? by bind(Int::class, "pref_lv_gift_selected_tab_index ", { 1 })
    var selectedGiftId: Int? by bind(Int::class, "pref_lv_gift_selected_gift_id", { 0 })
    var selectedBagGiftId: Int? by bind(Int::class, "pref_lv_gift_selected_bag_gift_id", { 0 })
    var selectedCrystalGiftId: Int? by bind(Int::class, "pref_lv_gift_selected_crystal_gift_id", { 0 })
    var firstRechargeMsgTime: Long? by bind(Long::class, "pref_first_recharge_msg_time", { 0L })
    var isShowFirstRechargeDialog: Boolean? by bind(Boolean::class, "pref_is_show_first_recharge_dialog", { false })

    fun setSelectedCustomGiftId(aid: String, giftId: Int) {
        // The aid is placed inside the key, so each aid keeps its own choice; aid "42" gives
        // "pref_lv_gift_selected_custom42_tab".
        val key = "pref_lv_gift_selected_custom${aid}_tab"
        val value: Int = giftId
        PreferenceHolder.CACHE.put(key, value)
        val kClass = Int::class
        // Cache is updated right away, the preference file is written asynchronously
        getSharedPreferences().subscribeOn(PreferenceHolder.SCHEDULER).subscribe({ putToPreference(it, kClass, value, key) }, { })
    }

    fun getSelectedCustomGiftId(aid: String): Int? {
        val key = "pref_lv_gift_selected_custom${aid}_tab"
        // 0 is returned when nothing is stored or the lookup throws.
        var value: Int? = 0
        val cached = PreferenceHolder.CACHE.get(key)
        val kClass = Int::class
        // Cached value first, then the stored preference; errors keep the default
        try {
            // A cache entry counts only if it is an Int; a missing entry or one of another type
            // falls through to the stored preference, read with 0 as its default.
            value = if (kClass.isInstance(cached)) {
                cached as Int
            } else {
                preferences.getFromPreference(kClass, value, key)
            }
        } catch (e: Throwable) {
        }
        return value
    }

    fun updateLiveSetup(room: Room?) {
        // A null room becomes the empty string, not null.
        val json = if (room == null) "" else JsonCodec.get().toJson(room)
        val cache: LruCache<String, Any> = PreferenceHolder.CACHE
        // Since a null room already became "", this branch stores "" in the cache; the entry is
        // removed only if toJson itself yields null.
        if (json != null) {
            cache.put("pref_lv_live_setup", json)
        } else {
            cache.remove("pref_lv_live_setup")
        }
        val kClass = String::class
        // The same json, "" included, is written to the preference, so a cleared setup persists as
        // an empty string.
        getSharedPreferences().subscribeOn(PreferenceHolder.SCHEDULER).subscribe({ putToPreference(it, kClass, json, "pref_lv_live_setup") }, { })
    }

    fun getLiveSetup(): Room? {
        val cached = PreferenceHolder.CACHE.get("pref_lv_live_setup")
        val kClass = String::class
        var json: String? = null
        try {
            json = if (kClass.isInstance(cached)) {
                cached as String
            } else {
                // With no String in the cache, the stored preference is read with null as its
                // default.
                preferences.getFromPreference(kClass, null, "pref_lv_live_setup")
            }
        } catch (e: Throwable) {
        }
        // Both null and "" end here, so after updateLiveSetup(null) this returns null.
        if (json.isNullOrEmpty()) {
            return null
        }
        // A stored JSON string is decoded into a new Room on each read that reaches this line.
        return JsonCodec.get().fromJson(json, Room::class.java)
    }

    var isRewardGiftInRoom: Boolean? by bind(Boolean::class, "pref_is_reward_gift", { false })

    var isClickLikeInRoom: Boolean? by bind(Boolean::class, "pref_is_click_like", { false })

    var isLuckyWheelNotRemindAgain: Boolean? by bind(Boolean::class, "pref_lucky_wheel_is_not_remind", { false })

    var luckyWheelEntranceFeeIndex: Int? by bind(Int::class, "pref_lucky_wheel_entrance_fee_index", { 0 })

    var luckyWheelMaxPlayersIndex: Int? by bind(Int::class, "pref_lucky_wheel_max_players_index", { 0 })

    fun setSelectedGiftId(giftType: String, giftId: Int) {
        // The gift type is placed inside the key: "bag_gift" gives
        // "pref_lv_gift_selected_bag_gift_id", the same key bound to selectedBagGiftId, and "gift"
        // and "crystal_gift" likewise match selectedGiftId and selectedCrystalGiftId.
        val key = "pref_lv_gift_selected_${giftType}_id"
        val value: Int = giftId
        PreferenceHolder.CACHE.put(key, value)
        val kClass = Int::class
        // The cache holds the new id at once; the preference write follows on
        // PreferenceHolder.SCHEDULER.
        getSharedPreferences().subscribeOn(PreferenceHolder.SCHEDULER).subscribe({ putToPreference(it, kClass, value, key) }, { })
    }

    /**
     * Reads the same cache first, then the stored preference, as getSelectedCustomGiftId does; 0
     * is returned when nothing is found or the read throws.
     */
    fun getSelectedGiftId(giftType: String): Int? {
        val key = "pref_lv_gift_selected_${giftType}_id"
        var value: Int? = 0
        val cached = PreferenceHolder.CACHE.get(key)
        val kClass = Int::class
        try {
            value = if (kClass.isInstance(cached)) {
                cached as Int
            } else {
                preferences.getFromPreference(kClass, value, key)
            }
        } catch (e: Throwable) {
        }
        return value
    }

    var isNewUserLogin: Boolean? by bind(Boolean::class, "pref_new_user_login", { false })

    var sendFollowerMsgTime: Long? by bind(Long::class, "pref_send_follower_msg_time", { 0L })

    var isUpdateNotificationState: Boolean? by bind(Boolean::class, "pref_update_notificaation_state", { false })

    /**
     * These notification flags default to true, so each is on until it is stored as false.
     */
    var isNotificationCardVisible: Boolean? by bind(Boolean::class, "pref_notification_card_visible", { true })

    var isNotificationFollowingEnable: Boolean? by bind(Boolean::class, "pref_notification_following_enable", { true })

    var isNotificationAboutMeEnable: Boolean? by bind(Boolean::class, "pref_notification_about_me_enable", { true })

    var isNotificationSystemEnable: Boolean? by bind(Boolean::class, "pref_notification_system_enable", { true })

    var isNotificationMessageEnable: Boolean? by bind(Boolean::class, "pref_notification_message_enable", { true })

    var isFollowedNotificationVisible: Boolean? by bind(Boolean::class, "pref_followed_notification_visible", { false })

    var isPkAudioConnection: Boolean? by bind(Boolean::class, "pref_pk_audio_connection", { true })

    /**
     * Uses the same captured construction time as the default for lastActiveAppTime.
     */
    var lastStartPageTime: Long? by bind(Long::class, "pref_last_start_page_time", System.currentTimeMillis().let { now -> { now } })


    var isFirstVideoSuccess: Boolean? by bind(Boolean::class, "pref_is_first_video_success", { false })

    var isFirstPrivateVideoCallClk: Boolean? by bind(Boolean::class, "pref_first_private_video_call_clk", { false })

    // Set once the first follow from a followers list has been sent to Adjust.
    var adjustFollowLogged: Boolean? by bind(Boolean::class, "pref_adjust_follow_logged", { false })

    /**
     * The count starts at 1, not 0, when no value has been stored.
     */
    var successCallCount: Int? by bind(Int::class, "pref_success_call_count", { 1 })

    var rtmConfig: String? by bind(String::class, "pref_rtm_config", { "" })

    /**
     * Defaults to true, unlike the other first-time flags, and is stored under a key that names a
     * video call.
     */
    var isUserFirstCall: Boolean? by bind(Boolean::class, "pref_is_first_video_call", { true })
}
