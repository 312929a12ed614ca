/*
 * Declares the backend HTTP endpoints as a Retrofit service, covering login and profiles, coin and
 * diamond finance, purchase reporting, social relations, voice tags and logging. Callers get an
 * implementation from Creator.newInstance and then call its methods. Each method returns an RxJava
 * Observable wrapping the shared Result envelope, and the HTTP call runs when that Observable is
 * subscribed, not when the method is called. Paths without a leading slash resolve under the base
 * URL of the supplied Retrofit, while slash-prefixed paths resolve from the host root.
 */
package live.stream.audio.voice.chat.cuddle.data.api

import fm.castbox.live.model.data.account.Balance
import fm.castbox.live.model.data.account.CoinProducts
import fm.castbox.live.model.data.account.DiamondProducts
import fm.castbox.live.model.data.account.SocialData
import fm.castbox.live.model.data.account.Transactions
import fm.castbox.live.model.data.follow.FollowResult
import fm.castbox.live.model.data.info.SocialUser
import fm.castbox.live.model.data.info.SocialUserList
import fm.castbox.live.model.data.info.VoiceTagResponse
import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.Observable
import java.util.HashMap
import live.stream.audio.voice.chat.cuddle.data.model.PingResult
import live.stream.audio.voice.chat.cuddle.data.model.ProcessedResult
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.VoiceTagResult
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.DeleteAccount
import live.stream.audio.voice.chat.cuddle.data.model.account.DeleteResult
import live.stream.audio.voice.chat.cuddle.data.model.account.FirebaseCustomToken
import live.stream.audio.voice.chat.cuddle.data.model.account.LinkedAccountData
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.model.account.UserVerification
import live.stream.audio.voice.chat.cuddle.data.model.report.Report
import live.stream.audio.voice.chat.cuddle.data.model.report.ReportErrorItems
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState
import live.stream.audio.voice.chat.cuddle.engine.iap.PromoCodeInfo
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CastboxApi {
    object Creator {
        /**
         * The Retrofit passed in must carry an RxJava call adapter and a converter able to read
         * Result bodies, otherwise invoking a method of the returned proxy throws.
         */
        fun newInstance(retrofit: Retrofit): CastboxApi = retrofit.create(CastboxApi::class.java)
    }

    @GET("ping")
    fun ping(): Observable<Result<PingResult>>

    /**
     * The fixed client_type and box_token values in the path go out on every login, and the
     * converter serializes the map as the request body.
     */
    @POST("auth/login?client_type=android&box_token=1")
    fun login(@Body hashMap: HashMap<String,String>): Observable<Result<Account>>

    /**
     * Retrofit drops query parameters whose value is null, so a null uid sends account/profile
     * with no uid at all.
     */
    @GET("account/profile")
    fun getAccountProfile(@Query("uid") uid: Int?): Observable<Result<Account>>

    /**
     * uids is sent as one query value, URL-encoded by Retrofit, so the caller must already have
     * joined several ids into a single string.
     */
    @GET("account/list")
    fun getAccountProfileLists(@Query("uids") uids: String): Observable<Result<List<Account>>>

    @GET("account/profiles")
    fun getAccountProfiles(@Query("uids") uids: String): Observable<Result<List<Account>>>

    /**
     * The map is serialized as the body as is; keys and value types are not checked here, so a
     * misspelled key reaches the server unchanged.
     */
    @POST("account/profile")
    fun updateAccountProfile(@Body hashMap: HashMap<String, Any>): Observable<Result<Account>>

    @GET("auth/firebase/token")
    fun getFirebaseCustomToken(): Observable<Result<FirebaseCustomToken>>

    @POST("operation/activity/episode/delete")
    fun deleteActivityEpisode(@Body hashMap: HashMap<String, Any>): Observable<Result<DeleteResult>>

    /**
     * With Result<Void> the envelope carries no usable data, so subscribers learn only success or
     * failure.
     */
    @POST("finance/coin/free")
    fun liveRewardCoin(): Observable<Result<Void>>

    @GET("finance/transactions?currency_type=coin")
    fun liveCoinTransactions(@Query("skip_ms") skip: Long?,
                             @Query("limit") limit: Int): Observable<Result<Transactions>>

    /**
     * Same endpoint as the coin history, differing only in the fixed currency_type value.
     */
    @GET("finance/transactions?currency_type=diamond")
    fun liveDiamondTransactions(@Query("skip_ms") skip: Long?,
                                @Query("limit") limit: Int): Observable<Result<Transactions>>

    @GET("finance/info")
    fun liveBalance(): Observable<Result<Balance>>

    @GET("finance/coin/products")
    fun liveCoinProducts(): Observable<Result<CoinProducts>>

    @GET("finance/diamond/products")
    fun liveDiamondProducts(): Observable<Result<DiamondProducts>>

    /**
     * The annotation targets the property getter, so each read of purchaseList builds a fresh
     * Observable, and each subscription issues its own GET.
     */
    @get:GET("purchase/list")
    val purchaseList: Observable<Result<List<String>>>

    /**
     * The store-specific purchase endpoints all share this shape: a free-form body map and an
     * untyped Result<Any> reply, so callers must read the data field themselves.
     */
    @POST("purchase/android/products")
    fun postInappPurchase(@Body values: HashMap<String, Any>): Observable<Result<Any>>

    /**
     * 订阅购买
     */
    @POST("purchase/android/subscriptions")
    fun postSubPurchase(@Body values: HashMap<String, Any>): Observable<Result<Any>>

    /**
     * 三星内购
     */
    @POST("purchase/samsung/products")
    fun postSamsungInappPurchase(@Body values: HashMap<String, Any>): Observable<Result<Any>>

    /**
     * 上报安装
     */
    @GET("install/activation")
    fun reportInstallActivation(@Query("pkg") pkgName: String,
                                @Query("gaid") gaid: String,
                                @Query("ts") time: String,
                                @Query("gl") gl: String,
                                @Query("hl") hl: String,
                                @Query("platform") platform: String,
                                @Query("model") model: String,
                                @Query("net") network: String,
                                @Query("mac") mac: String,
                                @Query("finger_print") fingerPrint: String,
                                @Query("sign") sign: String): Observable<Result<Any>>

    /**
     * 退出上报
     */
    @POST("auth/logout")
    fun logout(@Body hashMap: HashMap<String, String>): Observable<Result<Account>>

    /**
     * 上报token
     */
    @POST("account/device")
    fun reportDeviceToken(@Body hashMap: HashMap<String, Any>): Observable<Result<ProcessedResult>>

    /**
     * 删除账号
     */
    @DELETE("auth/user")
    fun deleteAccount(): Observable<Result<DeleteAccount>>

    /**
     * 关注
     */
    @PUT("social/following")
    fun follow(@Query("uid") uid: Int): Observable<Result<FollowResult>>

    /**
     * A read-only property like purchaseList, whose getter is the annotated request.
     */
    @get:GET("operation/report/constant/get")
    val report: Observable<Result<Report>>

    /**
     * 上报错误信息
     */
    @POST("log/record")
    fun reportErrorInfo(@Body items: ReportErrorItems): Observable<Result<Any>>

    /**
     * 关联账号
     */
    @POST("auth/bind")
    fun linkAccount(@Body hashMap: HashMap<String, String>): Observable<Result<LinkedAccountData>>

    /**
     * 获取social数据
     */
    @GET("social/relation/data")
    fun getSocialData(@Query("target_uid") target_uid: Int,
                      @Query("uid") uid: Int?): Observable<Result<SocialData>>

    /**
     * 获取关系对象
     */
    @GET("social/relation")
    fun getRelations(@Query("relation_type") relationType: String,
                     @Query("uid") uid: Int?,
                     @Query("skip_ms") skip: Long,
                     @Query("limit") limit: Int,
                     @Query("type") type: String? = null): Observable<Result<SocialUserList>>

    /**
     * 添加关系对象
     */
    @PUT("social/relation")
    fun addRelation(@Query("relation_type") type: String,
                    @Query("target_uid") targetUid: Int?,
                    @Query("uid") uid: Int?,
                    @Query("action") action: String? = null,
                    @Query("source") source: String? = null): Observable<Result<HandleResult>>

    /**
     * 删除关系对象
     */
    @DELETE("social/relation")
    fun deleteRelation(@Query("relation_type") type: String,
                       @Query("target_uid") targetUid: Int?,
                       @Query("uid") uid: Int?): Observable<Result<HandleResult>>

    /**
     * 获取host的关注者列表
     */
    @GET("social/relation/followers")
    fun getFollowers(@Query("uid") uid: Int,
                     @Query("skip_ms") skip_ms: Long,
                     @Query("limit") limit: Int,
                     @Query("type") type: String?): Observable<Result<SocialUserList>>

    /**
     * 关注user
     */
    @PUT("social/follow/multi")
    fun followMulti(@Query("target_uids") uids: String): Observable<Result<Void>>

    /**
     * The leading slash makes this path and the later slash-prefixed ones absolute, dropping any
     * path segment of the base URL, unlike the relative paths above.
     */
    @POST("/live/host/message")
    fun sendFollowerMessage(@Body hashMap: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * 获取敏感词
     */
    @GET("/live/keyword/blacklist")
    fun getSensitiveWords(): Observable<Result<ItemState>>

    /**
     * 上报uid为空的token
     */
    @POST("/log/user/anon/inittoken")
    fun reportTokenIfUidIsNull(@Body hashMap: HashMap<String, Any>): Observable<Result<Any>>

    /**
     * 获取推荐关注列表
     */
    @GET("/live/recommend/users")
    fun getRecommendUsers(): Observable<Result<List<SocialUser>>>

    /**
     * 获取用户等级信息
     */
    @GET("live/user/experience")
    fun getUserExperience(@Query("uid") uid: Int): Observable<Result<UserExperience>>

    /**
     * 获取用户验证信息
     */
    @GET("/live/user/verification")
    fun getUserVerification(@Query("uid") uid: Int): Observable<Result<UserVerification?>>

    /**
     * 获取声音标签列表
     */
    @get:GET("social/voice_tags")
    val userVoiceTags: Observable<Result<VoiceTagResponse>>

    /**
     * 获取用户声音标签
     */
    @GET("social/user/voice_tags")
    fun getUserVoiceTag(
        @Query("target_uid") uid: Int
    ): Observable<Result<VoiceTagResult>>

    /**
     * Unlike the query-only PUT calls for follow and relations, this PUT sends its tag values in
     * the request body.
     */
    @PUT("social/user/voice_tags")
    fun updateUserVoiceTag(@Body values: HashMap<String, Any>): Observable<Result<ProcessedResult>>

    /**
     * Diamond提现请求兑换
     */
    @POST("finance/diamond/cashout")
    fun liveDiamondCashout(@Body hashMap: HashMap<String, Any>): Observable<Result<Void>>

    /**
     * Both parameters are non-null Strings, so Retrofit always sends promo_code and device_type.
     */
    @GET("purchase/promocode/verify/v2")
    fun getVerifyPromoCode(@Query("promo_code") promoCode: String,
                           @Query("device_type") deviceType : String): Observable<Result<PromoCodeInfo>>
}
