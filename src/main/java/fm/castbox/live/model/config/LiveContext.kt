package fm.castbox.live.model.config

import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.JoinedRoom
import fm.castbox.live.model.data.room.Room
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the live state of the process: the user, the user's own room, the joined room and the IM
 * and RTC state codes. The joined room and the states can be observed; each change emits the new
 * value with the one it replaced.
 */
class LiveContext private constructor() {

    @Volatile
    private var userInfo: LiveUserInfo? = null
    @Volatile
    private var userRoom: Room? = null

    private val joinedRoom = BehaviorSubject.createDefault(TrackedValue<JoinedRoom>())
    private val imState = BehaviorSubject.createDefault(TrackedValue<Int>())
    private val rtcState = BehaviorSubject.createDefault(TrackedValue<Int>())

    fun getUserInfo(): LiveUserInfo? = userInfo

    fun setUserInfo(info: LiveUserInfo?) {
        userInfo = info
    }

    fun getUserRoom(): Room? = userRoom

    fun setUserRoom(room: Room?) {
        userRoom = room
    }

    fun getJoinedRoom(): JoinedRoom? = joinedRoom.value?.value

    fun setJoinedRoom(room: JoinedRoom?) = update(joinedRoom, room)

    fun observeJoinedRoom(): Observable<TrackedValue<JoinedRoom>> = joinedRoom

    fun getImState(): Int? = imState.value?.value

    fun setImState(value: Int?) = update(imState, value)

    fun observeImState(): Observable<TrackedValue<Int>> = imState

    fun getRtcState(): Int? = rtcState.value?.value

    fun setRtcState(value: Int?) = update(rtcState, value)

    fun observeRtcState(): Observable<TrackedValue<Int>> = rtcState

    private fun <T> update(subject: BehaviorSubject<TrackedValue<T>>, value: T?) {
        synchronized(subject) {
            subject.onNext(TrackedValue(value, subject.value?.value))
        }
    }

    companion object {
        private val INSTANCE = LiveContext()

        @JvmStatic
        fun instance(): LiveContext = INSTANCE
    }
}
