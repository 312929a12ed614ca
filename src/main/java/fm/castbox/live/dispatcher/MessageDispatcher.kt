/*
 * Buffers message events for the joined room in a replay subject and delivers them to callbacks on
 * the main thread. Adding and observing both go through postOrRun, so creating the subject and
 * subscribing happen on the engine looper thread. When the joined room's id changes, the old
 * subject is completed, all subscriptions are disposed, and a new subject replaying up to 50
 * events is created. Callbacks must call observe again after a room switch.
 */
package fm.castbox.live.dispatcher

import android.os.Handler
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.handler.IMessageEventCallback
import fm.castbox.live.model.log.LiveLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.ReplaySubject

object MessageDispatcher {

    private const val TAG = "MessageDispatcher"

    /**
     * Both stay null until the first call made while a room is joined.
     */
    private var internalSubject: ReplaySubject<MessageEvent<*>>? = null
    private var disposables: CompositeDisposable? = null
    private val handler = Handler(LiveState.getEngineLooper())
    private var room: Room? = null

    /**
     * Returns the subject of the currently joined room, recreating it (and dropping
     * all existing subscriptions) whenever the joined room changes.
     */
    private fun getMessageSubject(): ReplaySubject<MessageEvent<*>>? {
        val joinedRoom = LiveState.getJoinedRoom()

        if (joinedRoom == null) {
            LiveLog.debug(TAG, "fetch message subject error! invalid room!")
            return null
        }

        // Since room starts null, the first joined room always creates the subject. For example,
        // moving from room A to room B completes A's subject and drops its observers.
        if (joinedRoom.room.id != room?.id) {
            LiveLog.debug(TAG, "room changed! dispose all observable and create new subject!")
            room = joinedRoom.room
            internalSubject?.onComplete()
            disposables?.dispose()
            disposables = CompositeDisposable()
            internalSubject = ReplaySubject.createWithSize(50)
        }

        return internalSubject
    }

    /** Runs [action] directly on the engine thread, otherwise posts it there. */
    private fun postOrRun(action: () -> Unit) {
        val looper = LiveState.getEngineLooper()
        val cur = Thread.currentThread()
        if (looper.thread == cur) {
            action()
        } else {
            handler.post(PostedRunnable(action))
        }
    }

    private class AddMessageTask(private val messageEvent: MessageEvent<*>) : () -> Unit {

        override fun invoke() {
            val messageSubject = getMessageSubject()
            if (messageSubject != null) {
                messageSubject.onNext(messageEvent)
            } else {
                LiveLog.info(TAG, "addMessage error! current subject is invalid")
            }
        }
    }

    /**
     * Events added while no room is joined are logged and dropped.
     */
    fun addMessage(messageEvent: MessageEvent<*>) {
        postOrRun(AddMessageTask(messageEvent))
    }

    fun observe(callable: IMessageEventCallback) {
        postOrRun {
            val subject = getMessageSubject()
            if (subject != null) {
                // Stream errors are only logged. Each subscription is held in disposables so that
                // a room change can cancel it.
                disposables?.add(subject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ callable.handleMessage(it) }, { LiveLog.info(TAG, "", it) }))
            }
        }

    }
}
