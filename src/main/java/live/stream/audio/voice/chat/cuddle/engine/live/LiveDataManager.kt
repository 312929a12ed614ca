/*
 * Wraps the network calls to LiveApi and CastboxApi in RxJava Observables for rooms, tokens,
 * social relations, gifts, reports, tasks and video chat. Most methods build a request map from
 * the optional arguments, adding only the keys whose values are present, and unwrap Result.data
 * from the response. Tokens, social data and start pages are read cache first: a synchronous
 * Observable.create emits the CacheManager value, and either a flatMap falls back to the network
 * when that value is unusable or a merge adds a network refresh that writes back to the cache.
 * Shared state lives in CacheManager, LiveState's current user and room, and the AccountStore
 * account, whose dispatch keeps the follow counter in step. getRoomToken reads LiveState's user
 * uid with !!, so LiveState must hold the user info before that method is called.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import android.content.Context
import android.util.LruCache
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.account.Balance
import fm.castbox.live.model.data.account.CoinProducts
import fm.castbox.live.model.data.account.PrivilegeDataResult
import fm.castbox.live.model.data.account.SocialData
import fm.castbox.live.model.data.account.Transactions
import fm.castbox.live.model.data.info.SocialUserList
import fm.castbox.live.model.data.info.VoiceTagResponse
import fm.castbox.live.model.data.recommend.RoomRecommend
import fm.castbox.live.model.data.report.LiveReport
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.room.RoomEditResponse
import fm.castbox.live.model.data.room.RoomStartResponse
import fm.castbox.live.model.data.soundcard.RecommendSoundbites
import fm.castbox.live.model.data.soundcard.SoundBitesCovers
import fm.castbox.live.model.data.soundcard.SoundbiteDemos
import fm.castbox.live.model.data.token.IMToken
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi
import live.stream.audio.voice.chat.cuddle.data.firebase.SignInRewards
import live.stream.audio.voice.chat.cuddle.data.model.LiveRoomList
import live.stream.audio.voice.chat.cuddle.data.model.ProfileFeatureList
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.RoomsSummary
import live.stream.audio.voice.chat.cuddle.data.model.StartPages
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.AccountProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.AnonymInfo
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.data.model.account.UnlockRequest
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViVideo
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState
import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer.UpdateFollowAction
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoInfo
import retrofit2.http.Query
import timber.log.Timber

/**
 * One injected instance is shared by all callers; its own mutable state is only the account LRU
 * below, and everything else is kept in CacheManager, LiveState or AccountStore.
 */
@Singleton
class LiveDataManager @Inject constructor(
        private val context: Context,
        private val rootStore: AccountStore,
        private val liveApi: LiveApi,
        private val castboxApi: CastboxApi,
        private val cache: CacheManager
) {
    /**
     * Holds up to 64 accounts keyed by the filterUid result, so the current user's profile sits
     * under 0; saveUserProfileToCache writes to it and to the disk cache together.
     */
    private val accountProfileCache: LruCache<Int, Account> = LruCache(64)

    /**
     * Without forceApi the disk copy is tried first and the network is hit only when its token is
     * empty; with forceApi the cache is skipped but the fetched token is still written back, so
     * the next non-forced call can reuse it.
     */
    fun fetchAgoraLiveToken(forceApi: Boolean): Observable<IMToken> {
        val obs = Observable.create<IMToken> {
            // A cache miss emits an IMToken with an empty token instead of emitting nothing, so
            // the flatMap below always has exactly one item to decide on.
            cache.loadFromDisk(liveAgoraTokenCacheKey,
                    IMToken::class.java)?.let { value ->
                it.onNext(value)
            } ?: it.onNext(IMToken(""))
            it.onComplete()
        }

        // Cold: no request goes out until something subscribes, either the caller directly or the
        // flatMap after an empty cached token. A response with null data is filtered out, so the
        // stream completes without any token.
        val agoraTokenObs: Observable<IMToken> = liveApi.fetchAgoraIMToken()
                .filter { it.data != null }
                .map { it.data }
                .doOnNext {
                    // The key getter recomputes the user uid and week on each access, so the write
                    // uses the key as it stands when the response arrives.
                    cache.putAsync(liveAgoraTokenCacheKey, it)
                }

        return if (forceApi) {
            agoraTokenObs
        } else {
            obs.flatMap {
                // A non-empty cached token is used as is; no expiry is checked here, so freshness
                // rests on the weekly change of the key.
                if (it.token.isNotEmpty()) {
                    Observable.just(it)
                } else {
                    agoraTokenObs
                }
            }
        }
    }

    fun getRoomToken(roomId: String, forceApi: Boolean, hasCross: Boolean): Observable<RtcToken> {
        // The uid is read with !!, so a missing LiveState user info throws NullPointerException
        // right here, when the method is called rather than when the Observable is subscribed.
        val key = buildRoomTokenCacheKey(roomId, LiveState.getUserInfo()?.uid!!)

        // Same shape as the IM token read: a miss becomes an RtcToken with an empty token so that
        // isValid decides the fallback below.
        val obs = Observable.create<RtcToken> {
            cache.loadFromDisk(key,
                    RtcToken::class.java)?.let { value ->
                it.onNext(value)
            } ?: it.onNext(RtcToken(""))
            it.onComplete()
        }

        // The anonymous branch is chosen when getRoomToken is called, from the account at that
        // moment; anonymous users go through a different endpoint that also takes their account
        // uid.
        val tokenObs = if (rootStore.account.isAnonym) {
            liveApi.getAnonymJoinAuth(rootStore.account.uid, roomId).map {
                // Only a token that passes isValid(hasCross) is cached and emitted; null data or
                // an invalid token yields RtcToken("") rather than an error, so callers must check
                // the token themselves.
                if (it.data?.isValid(hasCross) == true) {
                    cache.putAsync(key, it.data)
                    it.data
                } else {
                    RtcToken("")
                }
            }
        } else {
            // hasCross is sent as 1 or 0.
            liveApi.getJoinAuth(roomId, if (hasCross) 1 else 0).map {
                if (it.data?.isValid(hasCross) == true) {
                    cache.putAsync(key, it.data)
                    it.data
                } else {
                    RtcToken("")
                }
            }
        }

        return if (forceApi) {
            tokenObs
        } else {
            obs.flatMap {
                // The cached token is checked again against the hasCross of this call, so a cached
                // token that fails isValid(hasCross) falls through to the network request.
                if (it.isValid(hasCross)) {
                    Observable.just(it)
                } else {
                    tokenObs
                }
            }
        }
    }

    /**
     * Runs the request on the io scheduler and hands back the raw Result, leaving code and data
     * checks to the caller.
     */
    fun startLive(roomId: String): Observable<Result<RoomStartResponse>> {
        return liveApi.startLiveRoom(roomId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * A null data completes the stream without an item; otherwise it emits the server's result
     * flag. The !! cannot fail because the filter runs first.
     */
    fun endLive(roomId: String): Observable<Boolean> {
        return liveApi.stopLiveRoom(roomId)
                .subscribeOn(Schedulers.io())
                .filter { it.data != null }
                .map { it.data!!.result }
    }

    /**
     * Anonymous accounts leave through their own endpoint with their uid; both branches reduce the
     * answer to the result flag in the same way.
     */
    fun leaveRoom(roomId: String): Observable<Boolean> {
        if (rootStore.account.isAnonym) {
            return liveApi.anonymLeaveRoom(rootStore.account.uid, roomId)
                    .subscribeOn(Schedulers.io())
                    .filter { it.data != null }.map { it.data!!.result }
        }

        return liveApi.leaveLiveRoom(roomId)
                .subscribeOn(Schedulers.io())
                .filter { it.data != null }
                .map { it.data!!.result }
    }

    /**
     * Writes to the in-memory LRU and to the disk cache under account_profile_<uid>, with the
     * current user's own uid turned into 0 by filterUid.
     */
    private fun saveUserProfileToCache(account: Account) {
        val uid = filterUid(account.uid)

        Timber.d("saveUserProfileToCache $uid")
        accountProfileCache.put(uid, account)
        cache.putAsync(buildAccountCacheKey(uid), account)
    }

    /**
     * Tries memory first, then disk. Example: with the current user as 100, targetUid 456 and uid
     * null, the key is social_data_target_uid_456_uid_0; targetUid 100 gives
     * social_data_target_uid_0_uid_0.
     */
    fun getSocialDataFromCache(targetUid: Int?, uid: Int?): SocialData? {
        val path = uid ?: 0
        val key = buildSocialDataCacheKey(filterUid(targetUid), filterUid(path))

        Timber.d("load SocialData:$key")

        return cache.getFromMemory(key, SocialData::class.java)
                ?: cache.loadFromDisk(key, SocialData::class.java)
    }

    /**
     * A null socialData is ignored. Otherwise the value is written to memory and, asynchronously,
     * to disk under the same key that getSocialDataFromCache builds, so the next read is served
     * from memory.
     */
    fun saveSocialDataToCache(targetUid: Int?, uid: Int?, socialData: SocialData?) {
        if (socialData == null) {
            return
        }
        val path = uid ?: 0
        val key = buildSocialDataCacheKey(filterUid(targetUid), filterUid(path))
        Timber.d("refresh SocialData:$key")
        cache.putInMemory(key, socialData)
        cache.putAsync(key, socialData)
    }

    /**
     * One fixed key, so every user on the device reads the same cached StartPages.
     */
    fun getStartPagesFromCache(): StartPages? {
        val key = buildStartPageCacheKey()

        Timber.d("load StartPages:$key")

        return cache.getFromMemory(key, StartPages::class.java)
                ?: cache.loadFromDisk(key, StartPages::class.java)
    }

    /**
     * Null is ignored so a failed fetch never wipes the cached copy; the memory write makes the
     * value visible at once while the disk write is still pending.
     */
    fun saveStartPagesToCache(startPage: StartPages?) {
        if (startPage == null) {
            return
        }
        val key = buildStartPageCacheKey()
        Timber.d("refresh startPage:$key")
        cache.putInMemory(key, startPage)
        cache.putAsync(key, startPage)
    }

    // The current user's own uid (and null) is cached under 0
    private fun filterUid(uid: Int?): Int {
        // A uid equal to either LiveState's user uid or the AccountStore account uid maps to 0.
        // Example: current user 100, input 100 gives 0 and input 7 gives 7. If LiveState has no
        // user info, only the account uid is compared.
        if (uid != null && uid != LiveState.getUserInfo()?.uid && uid != rootStore.account.uid) {
            return uid
        }
        return 0
    }

    /**
     * Sends only the fields given. Empty photo lists, empty names, empty country codes and gender
     * -1 are dropped, while birthday and aboutMe are sent even when empty. The returned Account is
     * cached as the user's profile.
     */
    fun updateAccountProfile(photos: List<PhotosV2>?, userName: String?, gender: Int?, birthday: String?,
                             aboutMe: String?, hideLocation: Boolean?, hideAge: Boolean?, countryCode: String?): Observable<Result<Account>> {
        // Collects the changed fields. They are nested under the "profile_data" key of the outer
        // body built below.
        val profileData = hashMapOf<String, Any>()


        photos?.let {
            if (it.isNotEmpty()) {
                profileData["photos_v2"] = it
                Timber.d("update picture urls:${it.size}")
            }
        }
        userName?.let {
            if (it.isNotEmpty()) {
                profileData["name"] = it
                Timber.d("update name : $it")
            }
        }
        gender?.let {
            // -1 stands for no gender chosen and is never sent.
            if (it != -1) {
                profileData["gender"] = it
                Timber.d("update gender : $it")
            }
        }
        birthday?.let {
            profileData["birthday"] = it
            Timber.d("update birthday : $it")
        }
        aboutMe?.let {
            profileData["description"] = it
            Timber.d("update aboutMe : ${it.length}")
        }
        countryCode?.let {
            if (it.isNotEmpty()) {
                profileData["country_code"] = it
                // Locale("", code).displayCountry only turns the code into a readable country name
                // for the log line and does not change what is sent.
                Timber.d("update country: ($it) ${Locale("", it).displayCountry}")
            }
        }
        hideLocation?.let {
            profileData["hide_location"] = it
            Timber.d("update hideLocation$it")
        }
        hideAge?.let {
            profileData["hide_age"] = it
            Timber.d("update age$it")
        }

        val data = hashMapOf<String, Any>()
        // When nothing was given, no request is made and the subscriber gets an error instead.
        if (profileData.size > 0) {
            data["profile_data"] = profileData
            return castboxApi.updateAccountProfile(data)
                    .doOnNext {
                        it.data?.let {
                            // Only a response carrying an Account refreshes the caches; a null
                            // data leaves the cached profile as it was.
                            saveUserProfileToCache(it)
                        }
                    }
        } else {
            return Observable.error(Throwable("account profile nothing to update"))
        }
    }

    /**
     * Every response passes its data, which may be null, to LiveState.setUserRoom, so LiveState
     * follows the server's view of the user's room.
     */
    fun getSelfRoom(): Observable<Result<Room>> {
        return liveApi.liveRoom
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    LiveState.setUserRoom(it.data)
                }
    }

    /**
     * Builds a partial update: each null argument is left out, and name is also left out when it
     * is empty, so one method serves both editing and creating a room.
     */
    fun updateOrCreateRoom(name: String? = null,
                           coverUrl: String? = null,
                           tag: String? = null,
                           notice: String? = null,
                           backgroundUrl: String? = null,
                           callSwitch: Boolean? = null,
                           liveFrom: Long? = null,
                           liveTo: Long? = null,
                           brief: String? = null,
                           explicit: Boolean? = null,
                           isMultiHost: Boolean? = null,
                           privateType: Int? = null,
                           password: String? = null)
            : Observable<Result<RoomEditResponse>> {
        val data = hashMapOf<String, Any>()
        if (!name.isNullOrEmpty()) {
            data["name"] = name
        }
        if (coverUrl != null) {
            data["cover_url"] = coverUrl
        }
        if (tag != null) {
            data["tag"] = tag
        }
        if (notice != null) {
            data["notice"] = notice
        }
        if (backgroundUrl != null) {
            data["background_url"] = backgroundUrl
        }
        if (brief != null) {
            data["brief"] = brief
        }
        // live_to is sent only together with live_from and must be later than it, or it becomes 0.
        // Example: liveFrom 1000 and liveTo 2000 send 2000; liveTo 900 or null sends 0; a liveTo
        // without liveFrom is dropped.
        if (liveFrom != null) {
            data["live_from"] = liveFrom
            if (liveTo != null && liveTo > liveFrom) {
                data["live_to"] = liveTo
            } else {
                data["live_to"] = 0
            }
        }
        if (callSwitch != null) {
            data["call_switch"] = callSwitch
        }
        if (explicit != null) {
            data["explicit"] = explicit
        }
        if (isMultiHost != null) {
            data["multi_host"] = isMultiHost
        }
        if (privateType != null) {
            data["private_type"] = privateType
        }

        if (password != null) {
            data["password"] = password
        }

        return liveApi.updateRoomInfo(data)
                .doOnNext {
                    // Updates the current room in LiveState only when one is held. Any
                    // field missing from the response resets the local room to an empty string, 0
                    // or false instead of keeping its old value.
                    val room = LiveState.getUserRoom() ?: return@doOnNext
                    room.roomId = it.data?.roomId.orEmpty()
                    room.name = it.data?.name.orEmpty()
                    // title is set from the response name as well, so both fields of the local
                    // room stay equal after an edit.
                    room.title = it.data?.name.orEmpty()
                    room.tag = it.data?.tag.orEmpty()
                    room.coverUrl = it.data?.coverUrl.orEmpty()
                    room.backgroundUrl = it.data?.background.orEmpty()
                    room.notice = it.data?.notice.orEmpty()
                    room.callSwitch = it.data?.callSwitch ?: 0
                    val liveTime = it.data?.liveFrom ?: 0L
                    room.startTime = liveTime
                    room.endTime = it.data?.liveTo ?: 0
                    // liveFrom is compared with the current time in seconds. The room counts as
                    // editable when its start is now, in the future or 0, except when the start is
                    // 0 and calls are off. Example: start 0 with callSwitch 1 gives true, start 0
                    // with callSwitch 0 gives false, and a past non-zero start gives false.
                    room.isEditRoom = (liveTime >= System.currentTimeMillis() / 1000L || liveTime == 0L) && !(liveTime == 0L && room.callSwitch == 0)

                    room.explicit = it.data?.explicit ?: false
                    room.isMultiHost = it.data?.multiHost ?: false

                    room.privateType = it.data?.privateType ?: 0
                }
    }

    fun getLiveBalance(): Observable<Result<Balance>> {
        return castboxApi.liveBalance()
    }

    fun liveRoomList(skip: Int, tag: String, limit: Int): Observable<LiveRoomList> {
        // RxJava 2 map does not accept null, so a response without data ends this stream with an
        // error, unlike the methods that filter on data first.
        return liveApi.liveRoomList(skip, tag, limit).map {
            it.data
        }
    }

    /** The room with this id, as the room list path answers it. */
    fun roomInfo(roomId: String): Observable<Room> {
        // A null data, a null rooms list or an empty list throws inside map, and the subscriber
        // gets that as an error.
        return liveApi.roomInfo(roomId).map { it.data!!.rooms!!.first() }
    }

    fun roomLike(roomId: String): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["room_id"] = roomId
        return liveApi.roomLike(data)
    }

    /** The newbie's free coins (POST finance/coin/free). */
    fun liveRewardCoin(): Observable<Result<Void>> {
        return castboxApi.liveRewardCoin()
    }

    fun getLiveCoinProducts(): Observable<Result<CoinProducts>> {
        return castboxApi.liveCoinProducts()
    }

    /**
     * aid and to_uid are optional. avatar and badge are nested under extra_info, which is added
     * only when at least one of them is given.
     */
    fun rewardGift(roomId: String, giftId: Int, count: Int,
                   aid: String?,
                   uid: Int?, avatarId: Int?, badgeId: Int?): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["room_id"] = roomId
        aid?.let {
            data["aid"] = it
        }
        data["gift_id"] = giftId
        data["gift_count"] = count
        uid?.let {
            data["to_uid"] = it
        }
        val extraInfo = hashMapOf<String, Any>()
        avatarId?.let {
            extraInfo["avatar"] = it
        }
        badgeId?.let {
            extraInfo["badge"] = it
        }
        if (extraInfo.isNotEmpty()) {
            data["extra_info"] = extraInfo
        }

        return liveApi.rewardGift(data)
    }


    /**
     * Unlike rewardGift, avatar and badge go at the top level of the body here, and there is no
     * aid.
     */
    fun rewardBagGift(roomId: String, giftId: Int, count: Int,
                      uid: Int?, avatarId: Int?, badgeId: Int?): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["room_id"] = roomId
        data["gift_id"] = giftId
        data["gift_count"] = count
        uid?.let {
            data["to_uid"] = it
        }

        avatarId?.let {
            data["avatar"] = it
        }
        badgeId?.let {
            data["badge"] = it
        }
        return liveApi.rewardBagGift(data)
    }

    /**
     * The gift id is sent as a string here, not as the Int used by the room gift methods.
     */
    fun rewardGiftFromPost(pid: String, giftId: String, giftCount: Int): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["pid"] = pid
        data["gift_id"] = giftId
        data["gift_count"] = giftCount
        return liveApi.rewardGiftFromPost(data)
    }

    fun getFollowing(uid: Int, skipMs: Long, limit: Int, filter: Boolean): Observable<SocialUserList> {
        // The filter flag is sent as "all" or null; Retrofit leaves a null query value out of the
        // request, so a false flag sends no filter at all.
        return castboxApi.getRelations("follow", uid, skipMs, limit, if (filter) "all" else null)
                .filter { it.data != null }
                .map { it.data }
    }

    fun getFollowers(uid: Int, skip_ms: Long, limit: Int, filter: Boolean): Observable<SocialUserList> {
        return castboxApi.getFollowers(uid, skip_ms, limit, if (filter) "all" else null)
                .filter { it.data != null }
                .map { it.data }
    }

    /**
     * When the server confirms, the follow count in AccountStore is raised by one. Because this
     * runs in doOnNext, it happens only for a subscribed stream that gets a true result.
     */
    fun follow(uid: Int, action: String? = null, source: String? = null): Observable<Boolean> {
        return castboxApi.addRelation("follow", uid, null, action, source)
                .filter { it.data != null }
                .map {
                    it.data.result
                }.doOnNext {
                    if (it) {
                        rootStore.dispatch(UpdateFollowAction(1)).subscribe()
                    }
                }
    }

    /**
     * Same request and counter update as follow, but the whole Result is handed back; the action
     * argument is passed on, and no source argument is sent.
     */
    fun followWithHandleResult(uid: Int, action: String?): Observable<Result<HandleResult>> {
        return castboxApi.addRelation("follow", uid, null, action)
                .filter { it.data != null }
                .doOnNext {
                    if (it.data.result) {
                        rootStore.dispatch(UpdateFollowAction(1)).subscribe()
                    }
                }
    }

    /**
     * A confirmed unfollow lowers the follow count in AccountStore by one; a false result leaves
     * it unchanged.
     */
    fun unfollow(uid: Int): Observable<Boolean> {
        return castboxApi.deleteRelation("follow", uid, null)
                .filter { it.data != null }
                .map { it.data.result }
                .doOnNext {
                    if (it) {
                        rootStore.dispatch(UpdateFollowAction(-1)).subscribe()
                    }
                }
    }

    /**
     * Same as unfollow but keeps the full Result for the caller.
     */
    fun unfollowWithHandleResult(uid: Int): Observable<Result<HandleResult>> {
        return castboxApi.deleteRelation("follow", uid, null)
                .filter { it.data != null }
                .doOnNext {
                    if (it.data.result) {
                        rootStore.dispatch(UpdateFollowAction(-1)).subscribe()
                    }
                }
    }

    fun getSelfSocialData(forceApi: Boolean): Observable<SocialData> {
        // uid is null, so the cache key becomes social_data_target_uid_0_uid_0 through filterUid.
        return getSocialData(rootStore.account.uid, null, forceApi)
    }

    fun getSocialData(targetUid: Int, uid: Int? = null, forceApi: Boolean = false): Observable<SocialData> {
        // The cache read runs synchronously on subscription and emits at most one item, so any
        // cached value usually reaches the subscriber before the network one.
        val obs = Observable.create<SocialData> {
            val path = uid
            getSocialDataFromCache(targetUid, path)?.let { value ->
                it.onNext(value)
            }
            it.onComplete()
        }

        // A uid of 0 is sent to the API as null, and Retrofit leaves a null value out of the
        // request, while the cache key still uses the caller's uid.
        val path = if (uid == 0) {
            null
        } else {
            uid
        }

        val refreshObs = castboxApi.getSocialData(targetUid, path)
                .filter { it.data != null }
                .map { it.data }
                .doOnNext { saveSocialDataToCache(targetUid, uid, it) }
        // Without forceApi the subscriber can get two SocialData items, the cached one and then
        // the fresh one; with forceApi only the fresh one.
        return if (forceApi) {
            refreshObs
        } else {
            Observable.merge(obs, refreshObs)
        }
    }

    fun getLiveReport(): Observable<LiveReport> {
        return liveApi.report
                .filter { it.data != null }
                .map { it.data }
    }

    /**
     * post Live room report
     */
    fun postLiveRoomReport(roomId: String, reasonId: Int, note: String, operate: String?,
                         pics: List<String>, liveRoomId: String?, reportType: String?): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        // report_type falls back to "room" when no type is given; reason_id is sent only when
        // positive and note only when non-empty.
        data["report_type"] = reportType ?: "room"
        data["target_id"] = roomId
        if (reasonId > 0) {
            data["reason_id"] = reasonId
        }
        if (note.isNotEmpty()) {
            data["note"] = note
        }
        if (!operate.isNullOrEmpty()) {
            data["operate"] = operate
        }
        // extra is added when there are pictures or a non-null liveRoomId, and room_live_id goes
        // in only when that id is non-empty. So an empty liveRoomId with no pictures still sends
        // an empty extra map.
        if (pics.isNotEmpty() || liveRoomId != null) {
            val extra = mutableMapOf<String, Any>().apply {
                if (pics.isNotEmpty()) {
                    put("pics", pics)
                }
                liveRoomId?.let {
                    if (it.isNotEmpty()) {
                        put("room_live_id", it)
                    }
                }
            }
            data["extra"] = extra
        }
        return liveApi.postReport(data)
    }

    /**
     * post Live report
     */
    fun postLiveReport(uid: String, reasonId: Int, note: String, operate: String?,
                         pics: List<String>, liveRoomId: String?): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["report_type"] = "user"
        data["target_id"] = uid
        if (reasonId > 0) {
            data["reason_id"] = reasonId
        }
        if (note.isNotEmpty()) {
            data["note"] = note
        }
        if (!operate.isNullOrEmpty()) {
            data["operate"] = operate
        }
        if (pics.isNotEmpty() || liveRoomId != null) {
            val extra = mutableMapOf<String, Any>().apply {
                if (pics.isNotEmpty()) {
                    put("pics", pics)
                }
                liveRoomId?.let {
                    if (it.isNotEmpty()) {
                        put("room_live_id", it)
                    }
                }
            }
            data["extra"] = extra
        }
        return liveApi.postReport(data)
    }

    fun blockUser(blockUid: Int, uid: Int?): Observable<Result<HandleResult>> {
        // The optional uid is passed on to addRelation along with the uid being blocked, and the
        // raw Result is returned.
        return castboxApi.addRelation("block", blockUid, uid)
    }

    /**
     * A null data completes without an item; otherwise the server's result flag is emitted.
     */
    fun unBlockUser(blockUid: Int, uid: Int? = null): Observable<Boolean> {
        return castboxApi.deleteRelation("block", blockUid, uid)
                .filter { it.data != null }
                .map { it.data.result }
    }

    fun getVoiceTags(): Observable<VoiceTagResponse> {
        return castboxApi.userVoiceTags.map { it.data }
    }

    fun heartbeat(): Observable<Int> {
        // Emits the response code rather than any data, so callers judge the heartbeat by that
        // code.
        return liveApi.heartbeat().map { it.code }
    }

    fun userHeartbeat(roomId: String, uid: Int): Observable<Int> {
        return liveApi.userHeartbeat(roomId, uid).map { it.code }
    }

    fun liveSummary(): Observable<List<RoomsSummary>> {
        return liveApi.liveSummary().map { it.data }
    }

    fun profileFeature(uid: Int): Observable<ProfileFeatureList> {
        return liveApi.profileFeature(uid).map { it.data }
    }

    fun getSensitiveWords(): Observable<Result<ItemState>> {
        return castboxApi.getSensitiveWords()
    }

    fun getVideoInfo(): Observable<Result<VideoInfo>> {
        return liveApi.videoInfo()
    }

    fun getUserTopList(type: String, date: String?): Observable<RankingList> {
        // A null or blank date asks for the current ranking; any other date goes to the history
        // endpoint with that date.
        return if (date.isNullOrBlank()) {
            liveApi.getUserTopList(type).map { it.data }
        } else {
            liveApi.getHistoryUserTopList(type, date).map {
                it.data
            }
        }

    }

    fun getRoomTopList(type: String, date: String?): Observable<RankingList> {
        return if (date.isNullOrBlank()) {
            liveApi.getRoomTopList(type).map { it.data }
        } else {
            liveApi.getHistoryRoomTopList(type, date).map {
                it.data
            }
        }
    }

    /**
     * messageCount defaults to 1, so each call reports a single message unless the caller passes
     * more.
     */
    fun reportLiveMessageTask(roomId: String, messageCount: Int = 1): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["room_id"] = roomId
        data["message_count"] = messageCount
        return liveApi.reportLiveMessageTask(data)
    }

    fun claimDailyTask(tid: Int, index: Int?): Observable<Result<SignInRewards>> {
        val data = hashMapOf<String, Any>()
        data["tid"] = tid
        // index is sent only when given, so the same task id can be claimed with or without a
        // reward index.
        index?.let {
            data["index"] = it
        }
        return liveApi.claimDailyTask(data)
    }

    fun claimNewUserTask(tid: Int, index: Int?): Observable<Result<SignInRewards>> {
        val data = hashMapOf<String, Any>()
        data["tid"] = tid
        index?.let {
            data["index"] = it
        }
        return liveApi.claimNewUserTask(data)
    }

    fun signInReward(): Observable<Result<SignInRewards>> {
        return liveApi.signInReward()
    }


    fun getSoundbitecardDemos(): Observable<Result<SoundbiteDemos>> {
        return liveApi.getSoundbitecardDemos()
    }
    fun getRecommendSoundbites(): Observable<Result<RecommendSoundbites>> {
        return liveApi.getRecommendSoundbites()
    }
    fun getSoundBitesCovers(): Observable<Result<SoundBitesCovers>> {
        return liveApi.getSoundBitesCovers()
    }
    /**
     * url, duration and gender are all required and sent unchanged in the body.
     */
    fun publishSoundBite(url: String,
                         duration: Int, gender: Int): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["url"] = url
        data["duration"] = duration
        data["gender"] = gender
        return liveApi.publishSoundBite(data)
    }

    /**
     * Only the uid is sent; there is no local state to update.
     */
    fun dislikeSoundBite(uid: Int): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["uid"] = uid
        return liveApi.dislikeSoundBite(data)
    }

    fun getRoomRecommend(): Observable<Result<RoomRecommend>> {
        return liveApi.getRoomRecommend()
    }

    fun getAccountProfile(uid: Int): Observable<Result<AccountProfileResult>> {
        return liveApi.getAccountProfile(uid)
    }

    fun joinQualifyPk(@Query("uid") uid: Int?): Observable<Result<Void>> {
        return liveApi.joinQualifyPk(uid)
    }

    fun userPrivilegeInfo(): Observable<Result<PrivilegeDataResult>> {
        return liveApi.userPrivilegeInfo()
    }

    /**
     * Unwraps data with map, so a response without data becomes an error on this stream.
     */
    fun getUserExperience(uid: Int): Observable<UserExperience> {
        return liveApi.getUserExperience(uid).map {
            it.data
        }
    }

    fun getAnonymInfo(): Observable<AnonymInfo> {
        return liveApi.getAnonymInfo().map { it.data }

    }

    /**
     * Same cache-then-network merge as getSocialData: without forceApi the cached pages, if any,
     * come first and the refreshed pages follow and replace them in the cache.
     */
    fun getStartPages(forceApi: Boolean): Observable<StartPages> {
        val obs = Observable.create<StartPages> {
            getStartPagesFromCache()?.let { value ->
                it.onNext(value)
            }
            it.onComplete()
        }
        val refreshObs = liveApi.getStartPages()
                .filter { it.data != null }
                .map { it.data }
                .doOnNext { saveStartPagesToCache(it) }

        return if (forceApi) {
            refreshObs
        } else {
            Observable.merge(obs, refreshObs)
        }
    }

    fun updateLiveError(errorType: Int, roomId: String?): Observable<HandleResult> {
        return liveApi.updateLiveError(errorType, roomId).map {
            it.data
        }
    }

    /**
     * roomId goes through !!, so only an explicit null throws; the default is an empty string.
     * isAudioConnect defaults to 1 and is passed on even when null.
     */
    fun inviteVideoChat(uid: String, roomId: String? = "", isAudioConnect: Int? = 1)
            : Observable<Result<FirestoreVideoCall>> {
        return liveApi.inviteVideoChat(uid, roomId!!, isAudioConnect)
    }

    fun cancelInvite(): Observable<Result<Void>> {
        return liveApi.videoChatCancel()
    }

    fun rejectVideoChat(): Observable<Result<Void>> {
        return liveApi.rejectVideoChat()
    }
    fun clearVideoChat(): Observable<Result<Void>> {
        return liveApi.videoChatClear()
    }

    fun acceptVideoChat(): Observable<Result<Void>> {
        return liveApi.acceptVideoChat()
    }

    /**
     * The video chat id tells the server which invite timed out.
     */
    fun videoChatTimeOut(vid: String): Observable<Result<Void>> {
        return liveApi.timeoutCancelVideoChat(vid)
    }

    fun randomJoinVideoChat(gender: String, local: String): Observable<Result<Void>> {
        return liveApi.randomJoin(gender, local)
    }

    fun videoUserAlive(): Observable<Result<Void>> {
        return liveApi.videoUserAlive()
    }

    /**
     * Unlike most bodies here, this map holds only strings: the video chat id and its status.
     */
    fun videoChatRoomReport(vid: String, status: String): Observable<Result<Void>> {
        val data = hashMapOf<String, String>()
        data["vid"] = vid
        data["status"] = status
        return liveApi.videoRoomInit(data)

    }

    fun videoChatEnd(): Observable<Result<Void>> {
        return liveApi.videoChatEnd()

    }

    /**
     * Every field, including gift_count, is sent as a string.
     */
    fun videoChatGift(toUid : String, giftId : String, giftCount : String, vid : String): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["to_uid"] = toUid
        data["gift_id"] = giftId
        data["gift_count"] = giftCount
        data["vid"] = vid
        return liveApi.videoGift(data)
    }

    /**
     * Uses the same endpoint as videoUserAlive but emits only the response code.
     */
    fun videoChatHeartBeat(): Observable<Int> {
        return liveApi.videoUserAlive().map { it.code }
    }

    fun videoFeeSpend(vid: String): Observable<Result<Void>> {
        val data = hashMapOf<String, Any>()
        data["vid"] = vid
        return liveApi.videoFeeSpend(data)
    }

    /**
     * The filter argument defaults to false, so by default no filter value is sent.
     */
    fun getVideoChatFollowers(uid: Int, skip_ms: Long, limit: Int, filter: Boolean = false): Observable<SocialUserList> {
        return liveApi.getVideoFollowers(uid, skip_ms, limit, if (filter) "all" else null)
                .filter { it.data != null }
                .map { (it.data) }
    }

    /**
     * Reads relations through LiveApi, not through the CastboxApi used by getFollowing.
     */
    fun getVideoChatFollowings(uid: Int, skipMs: Long, limit: Int, filter: Boolean = false): Observable<SocialUserList> {
        return liveApi.getRelations("follow", uid, skipMs, limit, if (filter) "all" else null)
                .filter { it.data != null }
                .map { (it.data) }
    }

    fun videoCoinSign(): Observable<Result<Void>> {
        return liveApi.videoCheckIn()
    }

    fun videoProfile(uid: String): Observable<Result<ViViProfileResult>> {
        return liveApi.videoProfile(uid)
    }

    /**
     * Unlike updateAccountProfile, the returned Account is not written to any cache.
     */
    fun videoUpdateProfile(videos: List<ViViVideo>): Observable<Result<Account>> {
        val data = hashMapOf<String, Any>()
        val profileData = hashMapOf<String, Any>().apply {
            put("videos", videos)
        }
        data["profile_data"] = profileData

        return liveApi.videoUpdateProfile(data)
    }

    /**
     * Same request as videoUpdateProfile, with the list under "match_videos" instead of "videos".
     */
    fun matchVideoUpdateProfile(videos: List<ViViVideo>): Observable<Result<Account>> {
        val data = hashMapOf<String, Any>()
        val profileData = hashMapOf<String, Any>().apply {
            put("match_videos", videos)
        }
        data["profile_data"] = profileData
        return liveApi.videoUpdateProfile(data)
    }

    fun viviTransactions(currencyType: String? = "gold", limit: String? = "100", skip: Long? = null): Observable<Result<Transactions>> {
        // Passing null explicitly for either of the first two throws; the defaults are "gold" and
        // "100". A null skip, the first page, is left out of the query.
        return liveApi.viviTransactions(currencyType!!, limit!!, skip)
    }

    fun viviDeleteCount(): Observable<Result<Void>> {
        return liveApi.viviDeleteAccount()
    }

    /**
     * source goes through !!, so only an explicit null throws; the default is an empty string.
     */
    fun videoMatchInvite(uid: String, source: String? = ""): Observable<Result<Void>> {
        return liveApi.matchVideoInvite(uid, source!!)
    }

    fun unlockVideoOrPhoto(request: UnlockRequest): Observable<Result<Void>> {
        return liveApi.unlockVideoOrPhoto(request)
    }

    /**
     * Sends the same body shape as videoUpdateProfile, so the new prices travel inside the video
     * list.
     */
    fun updateVideoPrice(videos: List<ViViVideo>): Observable<Result<Account>> {
        val data = hashMapOf<String, Any>()
        val profile_data = hashMapOf<String, Any>().apply {
            put("videos", videos)
        }
        data["profile_data"] = profile_data
        return liveApi.videoUpdateProfile(data)
    }

    /**
     * Photos are sent under "photos_v3", while updateAccountProfile uses "photos_v2".
     */
    fun updatePhotos(photos: List<PhotosV2>): Observable<Result<Account>> {
        val data = hashMapOf<String, Any>()
        data["profile_data"] = hashMapOf<String, Any>().apply {
            put("photos_v3", photos)
        }
        return liveApi.videoUpdateProfile(data)
    }

    companion object {
        /**
         * Builds a new Calendar on each access, with weeks starting on Monday and at least four
         * days in the first week. The token key reads the year and the week from two separate
         * instances.
         */
        private val calendar: Calendar
            get() = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                firstDayOfWeek = Calendar.MONDAY
                minimalDaysInFirstWeek = 4
            }

        // Changes every week so the cached IM token is refreshed
        private val liveAgoraTokenCacheKey: String
            get() = "live_agora_im_token_v2_" +
                    "${LiveState.getUserInfo()?.uid ?: System.currentTimeMillis()}_" +
                    "${calendar[Calendar.YEAR]}${calendar[Calendar.WEEK_OF_YEAR]}"

        /**
         * The current user's own profile always uses uid 0 here, through filterUid.
         */
        fun buildAccountCacheKey(uid: Int): String {
            return String.format("account_profile_%d", uid)
        }

        /**
         * Example: targetUid 456 and uid 0 give "social_data_target_uid_456_uid_0".
         */
        fun buildSocialDataCacheKey(targetUid: Int, uid: Int): String {
            return String.format("social_data_target_uid_%d_uid_%d", targetUid, uid)
        }

        /**
         * Example: room "abc" and uid 7 give "live_room_token_abc_7", so each user gets a separate
         * token per room.
         */
        fun buildRoomTokenCacheKey(roomId: String, uid: Int): String {
            return String.format("live_room_token_%s_%d", roomId, uid)
        }

        /**
         * A single constant key with no user part, shared by every account on the device.
         */
        fun buildStartPageCacheKey(): String {
            return String.format("start_pages")
        }
    }
}
