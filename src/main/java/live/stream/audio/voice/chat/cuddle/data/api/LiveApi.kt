/*
 * Declares the HTTP endpoints the app calls for rooms, accounts, tokens, rankings, PK matches,
 * soundbites, roulette and one-to-one video chat, as one Retrofit service interface. Each member
 * is only an annotated signature, and Creator.newInstance turns the whole interface into a working
 * client. Every call returns an RxJava Observable of Result wrapping a typed payload. That
 * Observable is cold, so nothing is sent until something subscribes. Paths are a mix of relative
 * and root-absolute forms, so they resolve differently against the base URL held by the Retrofit
 * instance.
 */
package live.stream.audio.voice.chat.cuddle.data.api

import fm.castbox.live.model.data.account.AccountInfo
import fm.castbox.live.model.data.account.PrivilegeDataResult
import fm.castbox.live.model.data.account.Transactions
import fm.castbox.live.model.data.account.ViViRecommendCoinProduct
import fm.castbox.live.model.data.info.SocialUserList
import fm.castbox.live.model.data.recommend.RoomRecommend
import fm.castbox.live.model.data.report.LiveReport
import fm.castbox.live.model.data.room.BroadcasterRoom
import fm.castbox.live.model.data.room.ListenerRoom
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.room.RoomCurStats
import fm.castbox.live.model.data.room.RoomDetails
import fm.castbox.live.model.data.room.RoomEditResponse
import fm.castbox.live.model.data.room.RoomList
import fm.castbox.live.model.data.room.RoomStartResponse
import fm.castbox.live.model.data.room.RoomSummaryStats
import fm.castbox.live.model.data.search.SearchUserList
import fm.castbox.live.model.data.soundcard.RecommendSoundbites
import fm.castbox.live.model.data.soundcard.SoundBitesCovers
import fm.castbox.live.model.data.soundcard.SoundbiteDemos
import fm.castbox.live.model.data.soundcard.Soundbites
import fm.castbox.live.model.data.token.IMToken
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.data.topfans.LiveUserList
import fm.castbox.live.model.data.topfans.UserStats
import fm.castbox.live.model.data.utils.HandleResult

import io.reactivex.Observable

import java.util.HashMap

import live.stream.audio.voice.chat.cuddle.data.firebase.SignInRewards
import live.stream.audio.voice.chat.cuddle.data.model.LiveRoomList
import live.stream.audio.voice.chat.cuddle.data.model.MyFollowingList
import live.stream.audio.voice.chat.cuddle.data.model.ProfileFeatureList
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.RoomMuteData
import live.stream.audio.voice.chat.cuddle.data.model.RoomsSummary
import live.stream.audio.voice.chat.cuddle.data.model.StartPages
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.AccountProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.AnonymInfo
import live.stream.audio.voice.chat.cuddle.data.model.account.MiniProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.account.UnlockRequest
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfileResult
import live.stream.audio.voice.chat.cuddle.data.model.game.GameResult
import live.stream.audio.voice.chat.cuddle.data.model.pk.CurrentTime
import live.stream.audio.voice.chat.cuddle.data.model.pk.PkUser
import live.stream.audio.voice.chat.cuddle.data.model.pk.PkUserQualifyInfo
import live.stream.audio.voice.chat.cuddle.data.model.ranking.RankingList
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoInfo

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveApi {

    @get:GET("account/info")
    val liveAccount: Observable<Result<AccountInfo>>

    @get:GET("account/room")
    val liveRoom: Observable<Result<Room>>

    @get:GET("room/details")
    val roomDetails: Observable<Result<RoomDetails>>

    /**
     * This is the only property whose path starts with a slash, so it skips any path segment in
     * the base URL while the other three keep it.
     */
    @get:GET("/live/report/reason")
    val report: Observable<Result<LiveReport>>

    /**
     * A null entranceEffect or password sends no entrance_effect or password parameter at all,
     * rather than an empty value. The response is parsed as RoomEditResponse, unlike the v2 entry
     * calls below.
     */
    @GET("/live/room/enter")
    fun enterLiveRoom(
        @Query("room_id") roomId: String,
        @Query("entrance_effect") entranceEffect: Int?,
        @Query("password") password: String?
    ): Observable<Result<RoomEditResponse>>

    /**
     * This is the GET form of the v2 entry. repeatEnter follows the same null-omission rule as the
     * other optional parameters.
     */
    @GET("/live/room/enter/v2")
    fun enterRoom(
        @Query("room_id") roomId: String,
        @Query("entrance_effect") entranceEffect: Int?,
        @Query("password") password: String?,
        @Query("repeat_enter") repeatEnter: Int?
    ): Observable<Result<ListenerRoom>>

    /**
     * Hits the same path as enterRoom but with POST. The map is serialized by the configured
     * converter as the request body instead of query parameters. Both calls parse the reply as
     * ListenerRoom.
     */
    @POST("/live/room/enter/v2")
    fun enterRoomPost(@Body map: HashMap<String, Any>): Observable<Result<ListenerRoom>>

    @GET("/live/token/agora")
    fun fetchAgoraIMToken(): Observable<Result<IMToken>>

    /**
     * Unlike fetchIMToken and fetchAgoraIMToken, which take no arguments, this passes the uid
     * explicitly in the query.
     */
    @GET("/live/anonym/token")
    fun fetchAnonymIMToken(@Query("uid") uid: Int): Observable<Result<IMToken>>

    @GET("live/token")
    fun fetchIMToken(): Observable<Result<IMToken>>

    /**
     * cross is a non-null Int, so it is always sent alongside room_id.
     */
    @GET("live/room/token")
    fun getJoinAuth(@Query("room_id") name: String, @Query("cross") cross: Int): Observable<Result<RtcToken>>

    /**
     * joinRoom and leaveRoom use relative paths and return a plain Boolean payload. The
     * /live/room/leave variant returns HandleResult instead.
     */
    @GET("room/join")
    fun joinRoom(@Query("room_id") id: String): Observable<Result<Boolean>>

    @GET("/live/room/leave")
    fun leaveLiveRoom(@Query("room_id") roomId: String): Observable<Result<HandleResult>>

    @GET("room/leave")
    fun leaveRoom(@Query("room_id") id: String): Observable<Result<Boolean>>

    /**
     * roomId defaults to null, so a call like liveRoomList(0, tag, 20) sends only skip=0, tag and
     * limit=20, with no room_id.
     */
    @GET("live/rooms/v2")
    fun liveRoomList(
        @Query("skip") skip: Int, @Query("tag") tag: String, @Query("limit") limit: Int, @Query("room_id") roomId: String? = null
    ): Observable<Result<LiveRoomList>>

    @GET("/live/room/stats/user")
    fun getUserStats(@Query("room_id") roomId: String): Observable<Result<UserStats>>

    /**
     * Pages by numeric skip and limit. By contrast, several video and mute lists below page by a
     * skip_ms timestamp.
     */
    @GET("/live/following")
    fun getMyFollowing(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): Observable<Result<MyFollowingList>>

    @GET("/live/recommend/rooms")
    fun getRecommendRooms(): Observable<Result<List<Room>>>

    @GET("live/rooms")
    fun getRoom(@Query("uid") uid: Int): Observable<Result<RoomList>>

    @GET("live/summary")
    fun liveSummary(): Observable<Result<List<RoomsSummary>>>

    /**
     * Uses the same path as liveRoomList but sends only room_id and parses the reply as RoomList
     * rather than LiveRoomList.
     */
    @GET("live/rooms/v2")
    fun roomInfo(@Query("room_id") roomId: String): Observable<Result<RoomList>>

    @GET("/live/room/start/info")
    fun startRoom(): Observable<Result<BroadcasterRoom>>

    /**
     * Room fields to change travel as a body map. The reply is parsed as the same RoomEditResponse
     * type that enterLiveRoom uses.
     */
    @POST("live/room/v2")
    fun updateRoomInfo(@Body values: HashMap<String, Any>): Observable<Result<RoomEditResponse>>


    @GET("/live/room/start")
    fun startLiveRoom(@Query("room_id") roomId: String): Observable<Result<RoomStartResponse>>

    @GET("/live/room/stop")
    fun stopLiveRoom(@Query("room_id") roomId: String): Observable<Result<HandleResult>>

    @POST("/live/like")
    fun roomLike(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * A POST with neither body nor query parameters, so the request carries an empty body. The
     * Void payload means no data is read from the reply.
     */
    @POST("/live/room/alive")
    fun heartbeat(): Observable<Result<Void>>

    @POST("/live/room/user/live/out")
    fun kickOutUser(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/room/user/kick")
    fun kickUser(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * All five query parameters are non-null and always sent. fields is passed through as a single
     * string.
     */
    @GET("/live/room/users")
    fun getUserList(
        @Query("room_id") roomId: String,
        @Query("list_type") type: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("fields") fields: String): Observable<Result<LiveUserList>>

    @POST("/live/message")
    fun reportLiveMessageTask(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/share")
    fun reportLiveShareTask(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/gift")
    fun rewardGift(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("post/gift")
    fun rewardGiftFromPost(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * Both reward claims post a body map and parse the reply as SignInRewards, the same type that
     * signInReward returns from a plain GET.
     */
    @POST("/live/reward/claim/new")
    fun claimNewUserTask(@Body values: HashMap<String, Any>): Observable<Result<SignInRewards>>

    @POST("/live/reward/claim/daily")
    fun claimDailyTask(@Body values: HashMap<String, Any>): Observable<Result<SignInRewards>>

    @POST("/live/product/claim")
    fun claimProduct(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/room/comment")
    fun reportMsgComment(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/live/checkin")
    fun signInReward(): Observable<Result<SignInRewards>>

    @POST("/live/fly_comment/send")
    fun sendFlyComment(@Body hashMap: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/account/user/privilege")
    fun userPrivilegeInfo(): Observable<Result<PrivilegeDataResult>>

    @GET("/operation/customer/auth")
    fun profileFeature(@Query("uid") uid: Int): Observable<Result<ProfileFeatureList>>

    /**
     * A DELETE with no parameters, so the target is implied by the request itself rather than
     * named in the URL.
     */
    @DELETE("auth/user")
    fun viviDeleteAccount(): Observable<Result<Void>>

    /**
     * limit is a String here, not an Int. A null skip sends no skip_ms parameter.
     */
    @GET("finance/transactions")
    fun viviTransactions(
        @Query("currency_type") currencyType: String,
        @Query("limit") limit: String,
        @Query("skip_ms") skip: Long?
    ): Observable<Result<Transactions>>

    @POST("/live/report/content")
    fun postReport(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/live/start_pages")
    fun getStartPages(): Observable<Result<StartPages>>

    /**
     * The history ranking calls take a date in addition to type. The current-list calls further
     * down take only type and share the same RankingList result.
     */
    @GET("/live/toplist/room/history")
    fun getHistoryRoomTopList(
        @Query("type") type: String,
        @Query("date") date: String
    ): Observable<Result<RankingList>>

    @GET("/live/toplist/user/history")
    fun getHistoryUserTopList(
        @Query("type") type: String,
        @Query("date") date: String
    ): Observable<Result<RankingList>>


    @GET("/live/toplist/room")
    fun getRoomTopList(
        @Query("type") type: String
    ): Observable<Result<RankingList>>


    @GET("/live/toplist/user")
    fun getUserTopList(
        @Query("type") type: String
    ): Observable<Result<RankingList>>

    /**
     * error_type is always sent, while room_id is dropped when roomId is null.
     */
    @GET("/live/error")
    fun updateLiveError(
        @Query("error_type") errorType: Int, @Query("room_id") roomId: String?
    ): Observable<Result<HandleResult>>

    @GET("/account/profile/page")
    fun getAccountProfile(@Query("uid") uid: Int): Observable<Result<AccountProfileResult>>

    @GET("/account/profile/minipage")
    fun getMiniProfile(@Query("uid") uid: Int, @Query("room_id") id: String): Observable<Result<MiniProfileResult>>

    @POST("/live/room/user/alive")
    fun userHeartbeat(
        @Query("room_id") roomId: String, @Query("uid") uid: Int
    ): Observable<Result<Void>>

    /**
     * lazyRecharge defaults to null, which omits lazy_recharge. The reply is parsed as
     * FirestoreVideoCall.
     */
    @GET("/video/invite")
    fun inviteVideoChat(
        @Query("uid") uid: String,
        @Query("source") source: String,
        @Query("lazy_recharge") lazyRecharge: Int? = null
    ): Observable<Result<FirestoreVideoCall>>

    @GET("/video/accept")
    fun acceptVideoChat(): Observable<Result<Void>>

    @GET("/video/info")
    fun videoInfo(): Observable<Result<VideoInfo>>


    @GET("/video/reject")
    fun rejectVideoChat(): Observable<Result<Void>>

    /**
     * Of the video accept, reject, cancel, timeout and end calls, only this one names the call,
     * through vid. The others send no parameters.
     */
    @GET("/video/timeout")
    fun timeoutCancelVideoChat(@Query("vid") vid: String): Observable<Result<Void>>

    @GET("/video/cancel")
    fun videoChatCancel(): Observable<Result<Void>>

    @GET("/video/end")
    fun videoChatEnd(): Observable<Result<Void>>

    /**
     * Call-in and call-out reports send the same three parameters: uid, room_id and room_live_id.
     */
    @GET("/live/room/call/in")
    fun reportCallIn(@Query("uid") uid: Int, @Query("room_id") roomId: String, @Query("room_live_id") liveId: String): Observable<Result<Void>>

    @GET("/live/room/call/out")
    fun reportCallOut(@Query("uid") uid: Int, @Query("room_id") roomId: String, @Query("room_live_id") liveId: String): Observable<Result<Void>>

    @GET("/live/pk/accept")
    fun acceptPk(@Query("uid") uid: Int): Observable<Result<Void>>

    /**
     * The audio-connect flag goes over the wire as an Int, not a Boolean, as does the allow flag
     * of allowPk.
     */
    @GET("/live/pk/invite")
    fun invitePk(@Query("uid") uid: Int, @Query("pk_seconds") pkSeconds: Int, @Query("is_audio_connect") isAudioConnect: Int): Observable<Result<Void>>

    @GET("/live/pk/end")
    fun endPk(): Observable<Result<Void>>

    @GET("/live/pk/cancel")
    fun cancelPk(): Observable<Result<Void>>

    @GET("/live/pk/allow")
    fun allowPk(@Query("allow") allow: Int): Observable<Result<Void>>

    @GET("/live/pk/reject")
    fun rejectPk(@Query("uid") uid: Int): Observable<Result<Void>>

    @GET("/live/pk/timeout")
    fun timeOutPk(): Observable<Result<Void>>

    /**
     * Several uids are packed into one uids string parameter rather than repeated query keys.
     */
    @GET("/live/pk/random")
    fun randomPkUid(@Query("uids") uids: String): Observable<Result<PkUser>>

    @GET("/live/pk/search")
    fun searchPkUid(@Query("uid") uid: String): Observable<Result<PkUser>>

    @POST("/live/game/result")
    fun postLiveGameResult(@Body values: HashMap<String, Any>): Observable<Result<GameResult>>

    @GET("/live/user/soundbites")
    fun getUserSoundbites(@Query("uid") uid: Int): Observable<Result<Soundbites>>

    @GET("/live/room/stats/summary")
    fun roomSummaryStats(@Query("room_id") roomId: String): Observable<Result<RoomSummaryStats>>

    @GET("/live/room/stats/live")
    fun roomCurStats(@Query("room_id") roomId: String): Observable<Result<RoomCurStats>>


    @GET("/live/pk/qualify/cancel")
    fun cancelQualifyPk(): Observable<Result<Void>>

    /**
     * uid is nullable here, so joinQualifyPk(null) sends the request with no uid parameter.
     * rejectQualifyPk requires one.
     */
    @GET("/live/pk/qualify/join")
    fun joinQualifyPk(@Query("uid") uid: Int?): Observable<Result<Void>>

    @GET("/live/pk/qualify/reject")
    fun rejectQualifyPk(@Query("uid") uid: Int): Observable<Result<Void>>

    @GET("/live/recommend/soundbites")
    fun getRecommendSoundbites(): Observable<Result<RecommendSoundbites>>

    @GET("/live/soundbite/contents")
    fun getSoundbitecardDemos(): Observable<Result<SoundbiteDemos>>

    @POST("/live/soundbite")
    fun publishSoundBite(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * Publishing posts a body map, while deletion uses DELETE on the same path and identifies the
     * soundbite only by the sid query parameter.
     */
    @DELETE("/live/soundbite")
    fun deleteSoundBite(@Query("sid") sid: String): Observable<Result<Void>>

    @POST("/live/soundbite/dislike")
    fun dislikeSoundBite(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/live/soundbite/covers")
    fun getSoundBitesCovers(): Observable<Result<SoundBitesCovers>>

    /**
     * The anonymous counterpart of enterRoom. It passes uid explicitly and parses the same
     * ListenerRoom type, but has no entrance_effect or repeat_enter parameter.
     */
    @GET("/live/room/anonym/enter")
    fun anonymEnterRoom(
        @Query("uid") uid: Int,
        @Query("room_id") roomId: String,
        @Query("password") password: String?
    ): Observable<Result<ListenerRoom>>

    @GET("/live/room/anonym/leave")
    fun anonymLeaveRoom(
        @Query("uid") uid: Int,
        @Query("room_id") roomId: String
    ): Observable<Result<HandleResult>>

    @POST("/live/bag/gift")
    fun rewardBagGift(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/video/gift")
    fun videoGift(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * Unlike getJoinAuth, this takes uid and sends no cross parameter. Both return RtcToken.
     */
    @GET("/live/anonym/room/token")
    fun getAnonymJoinAuth(@Query("uid") uid: Int, @Query("room_id") name: String): Observable<Result<RtcToken>>

    /**
     * Every roulette call except luckyWheelCreate identifies the wheel by the rid query parameter.
     * Create posts a body map and declares no data payload in its reply.
     */
    @GET("/live/roulette/renew")
    fun luckyWheelRenew(@Query("rid") rid: String): Observable<Result<Void>>

    @GET("/live/roulette/cancel")
    fun luckyWheelCancel(@Query("rid") rid: String): Observable<Result<Void>>

    @POST("/live/roulette")
    fun luckyWheelCreate(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/live/roulette/enter")
    fun luckyWheelJoin(@Query("rid") rid: String): Observable<Result<Void>>

    @GET("/live/roulette/leave")
    fun luckyWheelLeave(@Query("rid") rid: String): Observable<Result<Void>>

    @GET("/live/roulette/start")
    fun luckyWheelStart(@Query("rid") rid: String): Observable<Result<Void>>

    @POST("/live/callin/fee/spend")
    fun callInFeeSpend(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/room/game/alive")
    fun gameAlive(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * A POST that sends room_id in the query string and no body.
     */
    @POST("/live/msg/fee/spend")
    fun deductWhisperFee(@Query("room_id") roomId: String): Observable<Result<Void>>

    @DELETE("/live/message/all")
    fun deleteAllMessage(@Query("uid") uid: Int): Observable<Result<Void>>

    @POST("/live/room/user/live/mute")
    fun muteUser(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @POST("/live/room/user/live/unmute")
    fun unMuteUser(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * Reads one user's mute state for a room. Muting and unmuting go through the body-map POSTs
     * above.
     */
    @GET("/live/room/user/live/data")
    fun isMuteUser(@Query("room_id") roomId: String, @Query("uid") targetUid: Int): Observable<Result<RoomMuteData>>

    @GET("/live/pk/clear")
    fun clearPk(): Observable<Result<Void>>

    /**
     * Both arguments are non-null, so skip_ms and limit are always sent. getRelations and
     * getVideoFollowers use the same skip_ms style.
     */
    @GET("/live/room/user/live/mute/list")
    fun getMuteList(@Query("skip_ms") skip: Long, @Query("limit") limit: Int): Observable<Result<SocialUserList>>

    @POST("/video/time/fee/spend")
    fun videoFeeSpend(@Body values: HashMap<String, Any>): Observable<Result<Void>>

    @GET("/live/user/pk/qualify/info")
    fun userQualifnInfo(@Query("uid") uid: Int): Observable<Result<PkUserQualifyInfo>>

    @GET("/video/profile/page")
    fun videoProfile(@Query("uid") uid: String): Observable<Result<ViViProfileResult>>

    @GET("/video/clear")
    fun videoChatClear(): Observable<Result<Void>>

    @POST("account/profile")
    fun videoUpdateProfile(@Body hashMap: HashMap<String, Any>): Observable<Result<Account>>

    @POST("/video/user/alive")
    fun videoUserAlive(): Observable<Result<Void>>

    /**
     * The body is typed as String-to-String, unlike the String-to-Any maps used elsewhere, so
     * every condition value must already be a string.
     */
    @POST("/video/search/condition")
    fun randomVideoChat(@Body value: HashMap<String, String>): Observable<Result<Void>>

    @GET("/live/current/timestamp")
    fun currentTime(): Observable<Result<CurrentTime>>

    /**
     * The gender and local values are always sent. randomCancel takes no parameters.
     */
    @GET("/video/random/join")
    fun randomJoin(@Query("gender") gender: String, @Query("local") local: String): Observable<Result<Void>>

    @GET("/video/random/cancel")
    fun randomCancel(): Observable<Result<Void>>

    @GET("video/match/invite")
    fun matchVideoInvite(@Query("uid") uid: String, @Query("source") source: String): Observable<Result<Void>>

    @GET("/video/checkin")
    fun videoCheckIn(): Observable<Result<Void>>

    @GET("video/coin/product/recommend/v2")
    fun videoCoinRecommend(): Observable<Result<ViViRecommendCoinProduct>>

    /**
     * The only endpoint with a typed request object as its body. The converter serializes
     * UnlockRequest's fields.
     */
    @POST("video/unlock")
    fun unlockVideoOrPhoto(@Body request: UnlockRequest): Observable<Result<Void>>

    @POST("/video/init/status")
    fun videoRoomInit(@Body values: HashMap<String, String>): Observable<Result<Void>>

    @GET("live/user/experience")
    fun getUserExperience(@Query("uid") uid: Int): Observable<Result<UserExperience>>

    /**
     * A null uid omits the uid parameter. type defaults to null and is then omitted as well, while
     * skip_ms and limit are always sent.
     */
    @GET("/video/relation")
    fun getRelations(
        @Query("relation_type") relationType: String,
        @Query("uid") uid: Int?,
        @Query("skip_ms") skip: Long,
        @Query("limit") limit: Int,
        @Query("type") type: String? = null
    ): Observable<Result<SocialUserList>>

    /**
     * type is nullable but has no default, so callers must pass it, even if only as null. A null
     * value drops it from the query.
     */
    @GET("/video/relation/followers")
    fun getVideoFollowers(
        @Query("uid") uid: Int,
        @Query("skip_ms") skip_ms: Long,
        @Query("limit") limit: Int,
        @Query("type") type: String?
    ): Observable<Result<SocialUserList>>

    @GET("/live/room/recommend")
    fun getRoomRecommend(): Observable<Result<RoomRecommend>>

    @GET("live/user/search")
    fun getUserSearch(@Query("keyword") keyword: String, @Query("skip") skip: Int, @Query("limit") limit: Int): Observable<Result<SearchUserList>>

    @GET("/live/anonym/base")
    fun getAnonymInfo(): Observable<Result<AnonymInfo>>

    /** Creates the API implementation from a configured Retrofit instance. */
    object Creator {
        // Retrofit builds a proxy that reads each method's annotations and return type. That
        // Retrofit instance must have an RxJava 2 call adapter and a converter that can read
        // Result, or invoking a method throws instead of returning an Observable.
        fun newInstance(retrofit: Retrofit): LiveApi {
            return retrofit.create(LiveApi::class.java)
        }
    }
}
