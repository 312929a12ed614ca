package live.stream.audio.voice.chat.cuddle.data.store

import android.content.Context
import fm.castbox.live.model.data.account.PrivilegeData
import fm.castbox.live.model.data.account.SocialData
import fm.castbox.live.model.data.info.VoiceTag
import fm.castbox.live.model.data.info.VoiceTagResponse
import info.izumin.android.droidux.thunk.ThunkMiddleware
import java.io.File
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComments
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser
import live.stream.audio.voice.chat.cuddle.data.firebase.Products
import live.stream.audio.voice.chat.cuddle.data.model.StartPages
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.HostExperience
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.store.abtest.AbTestReducer
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.account.UserExperienceReducer
import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountState
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreFlyCommentReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreTasksReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer
import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer
import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState
import live.stream.audio.voice.chat.cuddle.data.store.voice_tag.VoiceTagReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import okhttp3.mockwebserver.MockWebServer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The root store as ApplicationModule builds it, with its cache and preferences, and the API
 * pointed at a local server. */
class StoreFixture(context: Context, dir: File, server: MockWebServer, account: Account = Account()) {
    private val direct = Executor { it.run() }
    val cache = CacheManager(DiskLruCache.create(FileSystem.SYSTEM, dir, 1, 1, 1024 * 1024), direct)
    val preferences = AppPreferences(context, RemoteConfig(), direct)
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    val castboxApi: CastboxApi = CastboxApi.Creator.newInstance(retrofit)
    val liveApi: LiveApi = LiveApi.Creator.newInstance(retrofit)

    val store: AccountStore = CuddleDataStore.newBuilder()
        .setPurchasesListReducer(PurchaseReducer(cache), PurchaseList())
        .setAccountReducer(AccountReducer(), account)
        .setCountryReducer(CountryReducer(), CountryState(null))
        .setApiAbTestReducer(AbTestReducer(), ApiAbTest(preferences))
        .setDeviceIdReducer(live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer(), AccountState(preferences))
        .setLiveBalanceReducer(LiveBalanceStateReducer(cache), LiveBalanceState())
        .setLiveReportReducer(LiveReportStateReducer(cache), LiveReportState())
        .setProductsReducer(ProductsReducer(), Products(HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap()))
        .setFirestoreUserReducer(FirestoreUserReducer(), FirestoreUser(HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap()))
        .setFirestoreSettingsReducer(FirestoreSettingsReducer(), FirestoreSettings(ArrayList(), ArrayList()))
        .setActivitiesProductReducer(ActivitiesProductReducer(), ActivitiesProductList())
        .setSocialDataReducer(SocialDataReducer(), SocialData())
        .setPrivilegeDataReducer(PrivilegeDataReducer(), PrivilegeData())
        .setVoiceTagReducer(VoiceTagReducer(), VoiceTagResponse(ArrayList<VoiceTag>()))
        .setSensitiveWordsReducer(SensitiveWordsReducer(), ItemState())
        .setFirestoreTasksReducer(FirestoreTasksReducer(), FirestoreTasks())
        .setUserExperienceReducer(UserExperienceReducer(), UserExperience(0, 0, 0, 0, HostExperience(0, 0, 0, 0)))
        .setDisTimeReducer(DisTimeReducer(), DisTimeState(0L))
        .setFirestoreHeadLineReducer(FirestoreHeadLineReducer(), FirestoreHeadLines(ArrayList<FirestoreHeadLine>()))
        .setStartPageReducer(StartPageReducer(), StartPages())
        .setFirestoreVideoChatReducer(FirestoreVideoChatReducer(), FirestoreVideoDocument())
        .setFirestoreFlyCommentReducer(FirestoreFlyCommentReducer(), FirestoreFlyComments())
        .addPlugin(ThunkMiddleware())
        .build()

    val liveDataManager = LiveDataManager(context, store, liveApi, castboxApi, cache)
}
