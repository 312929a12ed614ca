/*
 * Process-wide singleton that forwards user, room, IM and RTC state reads, writes and observers to
 * LiveContext.instance(). It also holds its own room id, an rtm type string and a string-keyed
 * extras map. It lazily starts a background thread whose looper backs an Rx scheduler for engine
 * work.
 */
package fm.castbox.live.model.config

import android.os.HandlerThread
import android.os.Looper
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.JoinedRoom
import fm.castbox.live.model.data.room.Room
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object LiveState {

    /**
     * Looked up again on every access rather than cached, so each call reaches whatever instance
     * LiveContext.instance() returns at that moment.
     */
    private val liveContext: LiveContext
        get() = LiveContext.instance()

    @JvmStatic
    fun getUserInfo(): LiveUserInfo? = liveContext.getUserInfo()

    @JvmStatic
    fun setUserInfo(info: LiveUserInfo?) {
        liveContext.setUserInfo(info)
    }

    fun getUserRoom(): Room? = liveContext.getUserRoom()

    fun setUserRoom(room: Room?) {
        liveContext.setUserRoom(room)
    }

    fun getJoinedRoom(): JoinedRoom? = liveContext.getJoinedRoom()

    fun setJoinedRoom(room: JoinedRoom?) {
        liveContext.setJoinedRoom(room)
    }

    fun observeJoinedRoom() = liveContext.observeJoinedRoom()

    fun getImState(): Int? = liveContext.getImState()

    fun setImState(value: Int?) {
        liveContext.setImState(value)
    }

    fun observeImState() = liveContext.observeImState()

    fun getRtcState(): Int? = liveContext.getRtcState()

    fun setRtcState(value: Int?) {
        liveContext.setRtcState(value)
    }

    fun observeRtcState() = liveContext.observeRtcState()

    private var rtmType: String = ""

    fun getRtmType(): String {
        return this.rtmType
    }

    /**
     * Stored here rather than in LiveContext, as a plain field with no locking, unlike extras.
     */
    private var roomId: String = ""

    fun getRoomId(): String {
        return this.roomId
    }

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    private val extras = HashMap<String, Any>()
    @Synchronized
    fun putExtra(key: String, value: Any) {
        LiveLog.debug("putExtra: key:$key value:$value")
        extras[key] = value
    }

    @Synchronized
    fun getExtra(key: String): Any? = extras[key]

    @Synchronized
    fun clearExtras() {
        LiveLog.debug("clearExtras!")
        extras.clear()
    }

    // Looper of a dedicated background thread used by the live engine
    private val engineLooperHolder = lazy {
        val ht: HandlerThread = HandlerThread("LiveEngine")
        // Start must come before reading looper, since HandlerThread only creates its looper once
        // the thread runs.
        ht.start()
        ht.looper
    }

    @JvmStatic
    fun getEngineLooper(): Looper {
        return engineLooperHolder.value
    }

    /**
     * Reading this forces the engine thread to start; Kotlin's default lazy is synchronized, so
     * concurrent first calls share one thread and one scheduler.
     */
    private val engineSchedulerHolder = lazy {
        AndroidSchedulers.from(getEngineLooper())
    }

    @JvmStatic
    fun getEngineScheduler(): Scheduler {
        return engineSchedulerHolder.value
    }
}
