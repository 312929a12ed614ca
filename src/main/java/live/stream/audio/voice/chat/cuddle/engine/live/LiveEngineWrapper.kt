/*
 * Wraps a lazily built LiveEngine so that session calls (join, leave, send, mute, connect) run
 * only once a valid live user is known. Each such call queues a lambda in pendingTask, and
 * invokeTask checks state under a lock. If a valid user is already stored, invokeTask drains the
 * queue at once; otherwise it fetches the account on the engine looper, and initialize stores the
 * user in LiveState and then drains the queue. The other public methods call the engine directly
 * with no user check. State moves from UNINITIALIZED to INITIALIZING to INITIALIZED, and falls
 * back to UNINITIALIZED on a fetch error or an invalid account.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import android.content.Context
import android.net.http.HttpResponseCache
import android.os.Binder
import android.os.Environment
import android.text.TextUtils
import android.view.SurfaceView
import fm.castbox.live.LiveEngine
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.handler.EventHandler
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.IMessageEventCallback
import fm.castbox.live.model.log.LiveLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.concurrent.withLock
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.apiproxy.EngineApiProxy
import live.stream.audio.voice.chat.cuddle.engine.apiproxy.ImApiImpl
import live.stream.audio.voice.chat.cuddle.engine.apiproxy.RtcApi
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper
import live.stream.audio.voice.chat.cuddle.util.EventBus
import timber.log.Timber

/**
 * One shared instance, so state and pendingTask are common to every caller; it also hands itself
 * to RtcApi when the engine is built.
 */
@Singleton
class LiveEngineWrapper @Inject constructor(val context: Context,
                                                    private val rootStore: AccountStore,
                                                    private val liveDataManager: LiveDataManager,
                                                    private val remoteConfig: RemoteConfig,
                                                    private val preferencesManager: PreferencesManager,
                                                    private val timeHelper: TimeHelper,
                                                    private val rxEventBus: EventBus,
                                                    @Named("debug") private val debug: Boolean,
                                                    private val eventLogger: AnalyticsReporter) : Binder() {

    /**
     * Wrapped by handler and registered on the engine; RTC events pass through unchanged, while IM
     * events are logged before base handling.
     */
    internal val listener: EventDispatcher = object : EventDispatcher() {
        override fun handleRTCEvent(event: RTCEvent): Boolean {
            return super.handleRTCEvent(event)
        }

        override fun handleIMEvent(event: IMEvent): Boolean {
            LiveLog.debug("handleIMEvent :$event")
            return super.handleIMEvent(event)
        }
    }

    private var handler: EventHandler = EventHandler(listener)
    /**
     * Guards state; pendingTask is a concurrent queue, so tasks can be offered before this lock is
     * taken.
     */
    private var lock = ReentrantLock()

    private var state = UNINITIALIZED
    //这是一个线程安全的链表
    private val pendingTask = ConcurrentLinkedQueue<(LiveUserInfo) -> Unit>()

    /**
     * Built on first use, which may be a direct call like register or a drained task. If
     * externalCacheDir is null, the !! throws; the catch logs it and finally falls back to the
     * internal cacheDir, as it also does when the external check fails.
     */
    private val liveEngine: LiveEngine by lazy {
        var cacheDirPath: String? = null
        try {
            // 获取系统管理的sd卡缓存文件
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                cacheDirPath = context.externalCacheDir!!.path // 这里是获取额外的存储卡接口
            }
        } catch (e: NullPointerException) {
            Timber.d("err %s", e.message)
        } finally {
            if (TextUtils.isEmpty(cacheDirPath)) {
                // 获取内置存储的缓存文件
                cacheDirPath = context.cacheDir.path
            }
        }
        // A plain file named gift_cache is deleted so that mkdirs can create a directory in its
        // place.
        val httpCacheDir = File(cacheDirPath, "gift_cache")
        // 确保缓存路径不是文件类型，如果是则删除
        if (httpCacheDir.exists() && httpCacheDir.isFile) {
            httpCacheDir.delete()
        }
        // 创建目录
        httpCacheDir.mkdirs()
        // 128 * 1024 * 1024 = 134,217,728 bytes; this is computed as Int and fits below
        // Int.MAX_VALUE before widening.
        val cacheSize = (128 * 1024 * 1024).toLong()
        // 设置缓存路径
        HttpResponseCache.install(httpCacheDir, cacheSize)
        // The internal handler is registered before the engine is returned, so events are
        // dispatched from the first use.
        LiveEngine(context,
                RtcApi(context,
                        rootStore,
                        this,
                        liveDataManager,
                        eventLogger),
                ImApiImpl(
                        liveDataManager,
                        remoteConfig, preferencesManager, rxEventBus, rootStore, preferencesManager),
                EngineApiProxy(
                        liveDataManager, timeHelper),
                debug).also {
            //默认注册Engine对callback的回调分发
            it.register(handler)
        }
    }

    /**
     * Ignores its parameter and reads LiveState instead. INITIALIZING returns false, so calls made
     * while a fetch is in flight only queue their task and wait for initialize.
     */
    private fun needRefresh(liveAccount: LiveUserInfo?): Boolean {
        val userInfo = LiveState.getUserInfo()
        return when (state) {
            UNINITIALIZED -> true
            INITIALIZED -> (null == userInfo) || (!userInfo.isValid())
            else -> false
        }
    }

    private fun invokeTask(task: (LiveUserInfo) -> Unit) {
        invokeTask(task) {

        }
    }

    /**
     * The task is queued before locking, so a drain already running in initialize may pick it up.
     * Observable.just evaluates toLiveUserInfo() on the calling thread right away; only the
     * subscriber runs on the engine looper. Errors thrown synchronously land in the catch block
     * and reach onErrorTask.
     */
    private fun invokeTask(task: (LiveUserInfo) -> Unit, onErrorTask: (Throwable) -> Unit) {

        pendingTask.offer(task)

        lock.lock()
        val userInfo = LiveState.getUserInfo()
        try {
            if (needRefresh(userInfo)) {
                state = INITIALIZING
                // A valid stored user skips the fetch: state becomes INITIALIZED and finally
                // drains the queue with that user.
                if (userInfo?.isValid() == true) {
                    state = INITIALIZED
                } else {
                    Observable.just(rootStore.account.toLiveUserInfo())
                            .observeOn(AndroidSchedulers.from(LiveState.getEngineLooper()))
                            .subscribe({
                                LiveLog.debug("userProfile:$it")
                                initialize(it)
                            }, {
                                // Resetting to UNINITIALIZED lets the next invokeTask try the
                                // fetch again; queued tasks stay in pendingTask.
                                lock.withLock { state = UNINITIALIZED }
                                LiveLog.warn(it, "getUserProfile error!")
                                onErrorTask(it)
                            })
                }
            }
        } catch (e: Throwable) {
            onErrorTask(e)
        } finally {
            // Read while still holding the lock; the queue is then drained after unlock, so tasks
            // run without the lock held.
            val dispatched = state == INITIALIZED
            lock.unlock()
            if (dispatched) {
                dispatchPendingTask(userInfo)
            } else {
                LiveLog.debug("pending task...")
            }
        }
    }

    /**
     * Runs on the engine looper after the account fetch.
     */
    private fun initialize(liveAccount: LiveUserInfo) {
        LiveLog.debug("initialize liveAccount:$liveAccount")
        // An invalid account resets state so the next call fetches again, without draining the queue.
        if (!liveAccount.isValid()) {
            LiveLog.debug("userInfo invalid!")
            lock.withLock { state = UNINITIALIZED }
            return
        }
        // The user and the new state are set together under the lock, so invokeTask never sees
        // INITIALIZED without a stored user.
        lock.withLock {
            LiveState.setUserInfo(liveAccount)
            state = INITIALIZED
        }
        dispatchPendingTask(liveAccount)
    }

    /**
     * A null user returns early and leaves every task queued.
     */
    private fun dispatchPendingTask(liveAccount: LiveUserInfo?) {
        LiveLog.debug("dispatchPendingTask")
        if (null == liveAccount) {
            return
        }
        while (true) {
            // Polls until the queue is empty, so tasks offered during the drain also run here.
            val task = pendingTask.poll() ?: break
            try {
                task(liveAccount)
            } catch (e: Throwable) {
                LiveLog.warn(e, "dispatch pending task error!")
            }
        }
    }

    /**
     * Marks the live user as admin or not before the engine joins the room.
     */
    fun joinRoom(request: JoinRequest) = invokeTask {
        it.setAdmin(request.isAdmin)
        liveEngine.joinRoom(request)
    }

    fun joinVideoChat(request: JoinVideoChatRequest) = invokeTask {
        liveEngine.joinVideoChat(request)
    }

    fun leaveRoom(roomInfo: Room) = invokeTask { liveEngine.leaveRoom(roomInfo) }

    fun sendMessage(content: MessageContent) = invokeTask { liveEngine.sendMessage(content) }

    fun sendSelfMessage(content: MessageContent, sender: LiveUserInfo?) = invokeTask {
        liveEngine.sendSelfMessage(content, sender)
    }

    fun sendSignalMessage(content: MessageContent, dest: LiveUserInfo) = invokeTask {
        liveEngine.sendSignalMessage(content, dest)
    }

    fun muteLocalAudioStream(muted: Boolean) = invokeTask { liveEngine.muteLocalAudioStream(muted) }

    fun muteAllAudioStream(muted: Boolean) = invokeTask { liveEngine.muteAllAudioStream(muted) }

    fun setEnableSpeakerphone(enable: Boolean) = invokeTask { liveEngine.setEnableSpeakerphone(enable) }

    fun startAudioMixing(filePath: List<String>, loopback: Boolean, replace: Boolean, cycle: Int) = invokeTask { liveEngine.startAudioMixing(filePath,loopback, replace, cycle) }

    fun connectIM() = invokeTask { liveEngine.connectIM() }

    /**
     * connectVoice and disconnect differ only in the value passed to setConnectState.
     */
    fun connectVoice() = invokeTask { liveEngine.setConnectState(1) }

    fun disconnect() = invokeTask { liveEngine.setConnectState(0) }

    /**
     * Direct calls like this one force the lazy engine to be built, but they neither wait for nor
     * check the user.
     */
    fun register(handler: EventHandler) {
        liveEngine.register(handler)
    }

    fun unregister(handler: EventHandler){
        liveEngine.unregister(handler)
    }

    fun dispatchMessageEvent(msgDir: MessageDirectional,msgContent: MessageContent){
        liveEngine.dispatchMessageEvent(msgDir,msgContent)
    }

    fun observeMessage(callback:IMessageEventCallback){
        liveEngine.observeMessage(callback)
    }

    fun pauseAudio() {
        liveEngine.pauseAudio()
    }

    fun resumeAudio() {
        liveEngine.resumeAudio()
    }

    fun stopAudioMixing() {
        liveEngine.stopAudioMixing()
    }

    fun switchCamera() {
        liveEngine.switchCamera()
    }

    fun getDMHistoryMessages(targetId: Int, lastMessageId: Int, count: Int) {
        liveEngine.getDMHistoryMessages(targetId,lastMessageId,count)
    }

    fun deleteDmHistoryMessage(targetId: Int) {
        liveEngine.deleteDmHistoryMessage(targetId)
    }

    fun reConnectIM(){
        liveEngine.reConnectIM()
    }

    fun initVideoProfile() {
        liveEngine.initVideoProfile()
    }

    fun muteVideo(mute: Boolean) {
        liveEngine.muteVideo(mute)
    }

    fun stopChannelMediaRelay() {
        liveEngine.stopChannelMediaRelay()
    }

    /**
     * Returns the engine's view for uid; no setup happens here beyond that call.
     */
    fun setupRemoteView(uid: Int): SurfaceView{
        return liveEngine.getRemoteView(uid)
    }

    fun setupLocalVideo(): SurfaceView {
        return liveEngine.getLocalView()
    }

    fun startPreview(surfaceView: SurfaceView, uid: Int){
        liveEngine.startPreview(surfaceView,uid)
    }

    /**
     * Queued like the other session calls, unlike the direct video calls above it.
     */
    fun leaveVideoChat(roomInfo: Room) = invokeTask { liveEngine.leaveVideoChat(roomInfo) }

    /** Leaves the joined video chat, if any (audio focus lost for good). */
    fun leaveVideoChat() {
        // Does nothing when LiveState has no joined room.
        LiveState.getJoinedRoom()?.let { leaveVideoChat(it.room) }
    }

    /** Audio focus came back: the paused audio plays again. */
    fun onAudioFocusGained() {
        resumeAudio()
    }

    fun test() {
        liveEngine.test()
    }

    fun disconnectVoice() {
        liveEngine.disconnectVoice()
    }

    /**
     * Ordered values for state, from not started (1) through fetch in progress (2) to ready (3).
     */
    companion object {
        const val UNINITIALIZED = 1
        const val INITIALIZING = 2
        const val INITIALIZED = 3
    }
}
