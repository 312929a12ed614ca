/*
 * Bridges app data streams to a Flutter EventChannel. For each name in a fixed list, it subscribes
 * to an Rx source from the account store, live state or event bus, and switches delivery to the
 * Android main thread. Each item is pushed to the sink as a map holding the name and a JSON string
 * of the item. listen puts one subscription per name into a shared CompositeDisposable, and cancel
 * clears that container so a later listen can refill it. Stream errors are logged or printed,
 * never sent to the sink, and under RxJava an error ends that stream's subscription.
 */
package live.stream.audio.voice.chat.cuddle.flutter.observer

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.JoinedRoom
import fm.castbox.net.JsonCodec
import io.flutter.plugin.common.EventChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import app.log.Logger
import live.stream.audio.voice.chat.cuddle.data.event.ContinueMatchEvent
import live.stream.audio.voice.chat.cuddle.data.event.DmMessageEvent
import live.stream.audio.voice.chat.cuddle.data.event.MomentGiftEvent
import live.stream.audio.voice.chat.cuddle.data.firebase.AvatarProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.BadgeProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.EntranceEffectProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.ProductsTran
import live.stream.audio.voice.chat.cuddle.data.firebase.VerificationProduct
import live.stream.audio.voice.chat.cuddle.data.model.LiveStatus
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.util.EventBus

/**
 * Takes the account store, the Firestore helper and the event bus by injection. Most streams come
 * from the account store, and the event bus feeds the direct message, moment gift and continue
 * match streams.
 */
class PlatformObserver @Inject constructor(val rootStore: AccountStore,
                                           val firestoreHelper: FirestoreHelper,
                                           private val rxEventBus: EventBus) {

    companion object {
        /**
         * listen subscribes to these names in this order. Each name is also sent as the "type"
         * value of its payloads, so Flutter tells streams apart by these exact strings.
         */
        val observeTypes = arrayOf("account", "social", "bag_status", "badge_product", "task", "signInDates",
            "live_status", "my_level", "products", "user_privilege", "dis_time", "dm_message", "video_call", "finance",
            "moment_gift","continue_match")

        /**
         * Returned for a name with no branch. It already reports itself disposed and does nothing,
         * so adding it to the CompositeDisposable has no effect.
         */
        private val emptyDisposable = object : Disposable {
            override fun dispose() {}
            override fun isDisposed(): Boolean = true
        }
    }

    /**
     * Created lazily on first use. Because cancel calls clear rather than dispose, the container
     * can still accept subscriptions from a later listen.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * data is turned into a JSON string with Gson, so Flutter gets {"type": name, "data":
     * "<json>"} and must decode the string itself instead of receiving a nested map.
     */
    private fun createEventPayload(type: String, data: Any): Map<String, Any> {
        val dataString = JsonCodec.gson().toJson(data)
        val payload = HashMap<String, Any>()
        payload["type"] = type
        payload["data"] = dataString
        return payload
    }

    /**
     * Maps one stream name to a live subscription whose items go to sink. The sink is called
     * through ?., so a null sink still subscribes but delivers nothing.
     */
    private fun observeType(type: String, sink: EventChannel.EventSink?): Disposable {
        when (type) {
            "account" -> {
                // Marks account emissions so late Firestore replies can be dropped. Emission A
                // takes 1 and emission B takes 2, so A's reply sees 2 != 1 and is ignored.
                // Disposal also increments, so replies that arrive after cancel are dropped.
                val accountGeneration = AtomicInteger()
                return rootStore.observeAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { accountGeneration.incrementAndGet(); Logger.debug("Dispose" + "type") }
                .doOnComplete { Logger.debug("Complete" + "type") }
                .subscribe({
                    // listen account info
                    sink?.success(createEventPayload(type, it.toAccountProfile()))
                    // The profile is sent twice: once at once without verification, and again here
                    // after the Firestore fetch with verification attached.
                    val currentGeneration = accountGeneration.incrementAndGet()
                    // The lookup uses the uid of rootStore.account, not a field of the emitted
                    // item.
                    firestoreHelper.fetchUserDocument(rootStore.account.uid) { firestoreUserDocument ->
                        if (accountGeneration.get() != currentGeneration) return@fetchUserDocument
                        var verification: VerificationProduct? = null
                        // Verification is looked up only when both the document and its pid are
                        // non-null. Otherwise the second profile is sent with verification left
                        // null.
                        if (firestoreUserDocument?.getInUserVerificationPid() != null) {
                            verification = rootStore.products.getProduct(VerificationProduct::class.java, firestoreUserDocument.getInUserVerificationPid()!!)
                        }
                        val accountProfile = it.toAccountProfile().apply {
                            this.verification = verification
                        }
                        sink?.success(createEventPayload(type, accountProfile))
                        Logger.debug("==> Observer Active: Account success:" + accountProfile)
                    }
                }, { Logger.reportError(it, "observeAccount error!") })
            }
            "social" -> return rootStore.observeSocialData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.debug("==> Observer Active: Social:" + it)
                    sink?.success(createEventPayload(type, it))
                }, { Logger.reportError(it, "observeSocial error!") })
            "badge_product" -> return rootStore.observeFirestoreUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // badge_product, bag_status and signInDates each hold their own subscription
                    // to observeFirestoreUser.
                    val inUserBadgePid = it.firestoreUserDocument?.getInUserBadgePid() ?: null
                    // If the lookup returns null, a default BadgeProduct is sent, so every user
                    // emission yields a badge payload.
                    val badgeProduct = rootStore.products.getProduct(BadgeProduct::class.java, inUserBadgePid) ?: BadgeProduct()
                    Logger.debug("==> Observer Active: BagStatus:" + it)
                    sink?.success(createEventPayload(type, badgeProduct.toBadgeJsonProduct()))
                }, { Logger.reportError(it, "observeBagStatusUser error!") })
            "bag_status" -> return rootStore.observeFirestoreUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.debug("==> Observer Active: BagStatus:" + it)
                    sink?.success(createEventPayload(type, it.toBagStatus()))
                }, { Logger.reportError(it, "observeBagStatusUser error!") })
            "task" -> return rootStore.observeFirestoreTasks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sink?.success(createEventPayload(type, it))
                }, { Logger.reportError(it, "observeFirestoreUser error!") })
            "signInDates" -> return rootStore.observeFirestoreUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ firestoreUser ->
                    firestoreUser.firestoreUserDocument?.let { document ->
                        sink?.success(createEventPayload(type, document))
                    }
                }, { Logger.logError(it, "observeFirestoreUser error!") })
            "live_status" -> return Observable.combineLatest(LiveState.observeImState()
                .filter { it.value != null }
                .map { it.value!! }, LiveState.observeJoinedRoom()
                .filter { it.value != null }
                .map { it.value!! }, BiFunction { t1: Int, joinedRoom: JoinedRoom -> LiveStatus(joinedRoom.room, t1) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liveStatus ->
                    sink?.success(createEventPayload(type, liveStatus))
                }, { Logger.logError(it, "observe Live Status error!") })
            "my_level" -> return rootStore.observeUserExperience()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sink?.success(createEventPayload(type, it))
                }, { Logger.logError(it, "observeFirestoreUser error!") })
            "products" -> return rootStore.observeProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ products ->
                    val avatarProduct = ArrayList<AvatarProduct>()
                    val badgeProduct = ArrayList<BadgeProduct>()
                    val giftProduct = ArrayList<GiftProduct>()
                    val entranceEffectProduct = ArrayList<EntranceEffectProduct>()
                    // map is used only to copy each product map's values into a list. The lists
                    // keep the maps' iteration order, and an empty map gives an empty list.
                    products.avatarProducts.map { avatarProduct.add(it.value) }
                    products.badgeProduct.map { badgeProduct.add(it.value) }
                    products.giftProduct.map { giftProduct.add(it.value) }
                    products.entranceEffectProduct.map { entranceEffectProduct.add(it.value) }
                    sink?.success(createEventPayload(type, ProductsTran(avatarProduct, badgeProduct, giftProduct, entranceEffectProduct)))
                }, { Logger.logError(it, "observeProducts error!") })
            "user_privilege" -> return rootStore.observePrivilegeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sink?.success(createEventPayload(type, it))
                }, { Logger.logError(it, "observePrivilegeData error!") })
            "dis_time" -> return rootStore.observeMediaState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    sink?.success(createEventPayload(type, it))
                }, { Logger.logError(it, "observeDisTime error!") })
            "dm_message" -> return rxEventBus.observe(DmMessageEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Events whose message is null are skipped without a payload.
                    it.message?.let { message ->
                        sink?.success(createEventPayload(type, message))
                    }
                }, { it.printStackTrace() })
            "video_call" -> return rootStore.observeFirebaseBinding()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.debug("observeVideoCall "+ createEventPayload(type, it))
                    sink?.success(createEventPayload(type, it))
                }, { Logger.logError(it, "observeVideoCall error!") })
            "finance" -> return rootStore.observeSessionState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.debug("observeLiveBalanceState "+ it)
                    // Session states whose state field is null are skipped.
                    if (it.state != null) {
                        sink?.success(createEventPayload(type, it.state))
                    }
                }, { Logger.logError(it, "observeLiveBalanceState error!") })
            "moment_gift" -> return rxEventBus.observe(MomentGiftEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        // Each moment gift event is sent as is, then followed at once by a second
                        // payload built from MomentGiftEvent(0).
                        sink?.success(createEventPayload(type, it))
                    sink?.success(createEventPayload(type, MomentGiftEvent(0)))
                }, { it.printStackTrace() })
            "continue_match" -> return rxEventBus.observe(ContinueMatchEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
              .subscribe({
                  sink?.success(createEventPayload(type, it))
                  Logger.debug("ContinueMatchEvent observer")
              }, {it.printStackTrace()})
        }
        // listen never reaches this line, since every name in observeTypes has a branch. Only an
        // unlisted name falls through to here.
        return emptyDisposable
    }

    /**
     * arguments is not read. Each call adds a full set of subscriptions, one per name, to the
     * shared container. Calling listen twice without cancel in between delivers every item to the
     * sink twice.
     */
    fun listen(arguments: Any?, eventSink: EventChannel.EventSink?): Disposable {
        observeTypes.map { disposables.add(observeType(it, eventSink)) }
        return disposables
    }

    /**
     * clear disposes every subscription, which for account also runs doOnDispose and bumps its
     * counter. The container stays usable for the next listen.
     */
    fun cancel(arguments: Any?) {
        disposables.clear()
    }
}
