/*
 * Wraps each backend request in an RxJava Observable and, in most methods, maps the response
 * envelope to its data field so callers receive only the payload. Requests go to the main API, the
 * upload API or the sync API. Profile updates are passed on to liveDataManager, and location
 * lookups go to locationService. The class holds only constructor-injected vals, so it keeps no
 * mutable state of its own and its methods can be called in any order.
 */
package live.stream.audio.voice.chat.cuddle.engine

import timber.log.Timber
import fm.castbox.net.ip.Location
import fm.castbox.net.ip.LocationApi
import io.reactivex.Observable
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi
import live.stream.audio.voice.chat.cuddle.data.model.PingResult
import live.stream.audio.voice.chat.cuddle.data.model.ProcessedResult
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.FirebaseCustomToken
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.model.report.ReportErrorItems
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.upload.MultipartUtils
import live.stream.audio.voice.chat.cuddle.util.upload.UploadFileRequestBody

/**
 * Provided as one shared injected instance; every collaborator comes in through the constructor,
 * and the class builds none of its services itself.
 */
@Singleton
class DataManager @Inject constructor(
        private val castboxService: CastboxApi,
        private val preferencesHelper: AppPreferences,
        private val rootStore: AccountStore,
        private val uploadService: UploadApi,
        private val syncService: SyncApi,
        private val rxEventBus: EventBus,
        private val remoteConfig: RemoteConfig,
        private val liveDataManager: LiveDataManager,
        private val locationService: LocationApi
) {

    fun fetchPurchaseList(): Observable<List<String>> {
        // purchaseList is read as a property, not called, and its emission is unwrapped to the
        // list of strings.
        return castboxService.purchaseList
                .map { it.data }
    }

    /**
     * The three ping methods differ only in which server they reach, so each one checks a separate
     * backend.
     */
    fun pingDataServer(): Observable<PingResult> {
        return castboxService.ping()
                .map { it.data }
    }

    fun pingUploadServer(): Observable<PingResult> {
        return uploadService.ping()
                .map { it.data }
    }

    fun pingSyncServer(): Observable<PingResult> {
        return syncService.ping()
                .map { it.data }
    }


    fun reportErrorInfo(items: ReportErrorItems): Observable<Any> {
        return castboxService.reportErrorInfo(items = items)
                .map { it.data }
    }

    /**
     * Returns the whole Result rather than its data, and the eleven strings are passed by
     * position, so their order must match the API method's parameter order.
     */
    fun reportInstallActivation(pkgName: String, gaid: String, time: String, gl: String, hl: String, platform: String, model: String, network: String, mac: String, fingerPrint: String, sign: String): Observable<Result<Any>> {
        return castboxService.reportInstallActivation(pkgName, gaid, time, gl, hl, platform, model, network, mac, fingerPrint, sign)
    }


    //region authorization
    fun login(hashMap: HashMap<String, String>): Observable<Account> {
        return castboxService.login(hashMap)
                .map { it.data }
    }

    fun logout(params: @JvmSuppressWildcards HashMap<String, String>): Observable<Account> {
        return castboxService.logout(params)
                .map { it.data }
    }

    /**
     * Only the token payload is emitted; the surrounding Result is dropped.
     */
    fun fetchFirebaseCustomToken(): Observable<FirebaseCustomToken> {
        return castboxService.getFirebaseCustomToken()
                .map { result -> result.data }
    }

    /**
     * Like postInappPurchase, this passes the caller's map through unchanged and returns the full
     * Result envelope.
     */
    fun postSubPurchase(params: @JvmSuppressWildcards HashMap<String, Any>): Observable<Result<Any>> {
        return castboxService.postSubPurchase(params)
    }

    fun postInappPurchase(params: @JvmSuppressWildcards HashMap<String, Any>): Observable<Result<Any>> {
        return castboxService.postInappPurchase(params)
    }

//endregion

    //region upload
    fun uploadFile(resType: String,
                   fileExt: String,
                   fileRequestBody: UploadFileRequestBody): Observable<UploadFile> {

        // These two text fields go with the upload; for example, resType "avatar" and fileExt
        // "jpg" give {res_type=avatar, file_ext=jpg}.
        val mapFiles = HashMap<String, String>()
        mapFiles["res_type"] = resType
        mapFiles["file_ext"] = fileExt

        // The plain map is turned into multipart parts, while the file itself is sent as a
        // separate part named "file".
        val fileMap = MultipartUtils.buildPartsMap(mapFiles)
        // Logs the field parts at debug level before the request is built.
        Timber.d("upload %s", fileMap.toString())
        return uploadService.upload(fileMap, fileRequestBody.toFormPart("file"))
                .map {
                    it.data
                }
    }
    // endregion

    // region Live

    fun getUserExperience(uid: Int): Observable<UserExperience> {
        return castboxService.getUserExperience(uid = uid)
                .map { it.data }
    }


    fun updateAccountProfile(photos: MutableList<PhotosV2>?, userName: String?, gender: Int, birthday: String?, aboutMe: String?, isHideLocation: Boolean?, isHideAge: Boolean?): Observable<Result<Account>> {
        // The trailing null leaves out the country code, and the Result is returned without
        // unwrapping, unlike the country-code variant below.
        return liveDataManager.updateAccountProfile(photos, userName, gender, birthday, aboutMe, isHideLocation, isHideAge, null)

    }

    fun updateAccountProfileForCountryCode(countryCode: String): Observable<Account> {
        // Every profile field is null and only countryCode is supplied; the Account is then taken
        // from the Result.
        return liveDataManager.updateAccountProfile(null, null, null, null, null, null, null, countryCode).map { result -> result.data }
    }


    fun reportDeviceToken(token: String, pushSwitch: Int? = null): Observable<Result<ProcessedResult>> {
        // Keys are added only when they have a value, so the request may carry neither, one or
        // both.
        val params = HashMap<String, Any>()
        // An empty token is left out rather than sent blank; for example, reportDeviceToken("", 1)
        // sends only {push_switch=1}.
        if (token.isNotEmpty()) {
            params["token"] = token
        }
        // When pushSwitch is omitted, the request carries no push_switch, so
        // reportDeviceToken("abc") sends only {token=abc}.
        if (pushSwitch != null) {
            params["push_switch"] = pushSwitch
        }
        return castboxService.reportDeviceToken(params)
    }

    fun refreshLocation(): Observable<Location> {
        // The location is emitted as the service returns it, with no envelope to unwrap.
        return locationService.ip()
    }
}
