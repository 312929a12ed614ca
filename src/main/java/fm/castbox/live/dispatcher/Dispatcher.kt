/*
 * Fans each dispatched event out to every registered EventHandler as a Message carrying the event
 * in obj. A read-write lock guards the handler list.
 */
package fm.castbox.live.dispatcher

import android.os.Message
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.handler.EventHandler
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object Dispatcher {

    private val lock = ReentrantReadWriteLock()
    private val handlerList = ArrayList<EventHandler>()

    fun dispatch(event: Event) {
        // The read lock lets dispatches run together while register and unregister wait. A fresh
        // Message is obtained for each handler because one Message cannot be queued twice.
        lock.read {
            handlerList.forEach {
                val msg = Message.obtain()
                msg.what = 0
                msg.obj = event
                it.sendMessage(msg)
            }
        }
    }

    fun register(eventHandler: EventHandler) = lock.write {
        // Duplicates are ignored, so each handler gets one Message per event.
        if (!handlerList.contains(eventHandler)) {
            handlerList.add(eventHandler)
        }
    }

    fun unregister(handler: EventHandler) = lock.write {
        if (handlerList.contains(handler)) {
            handlerList.remove(handler)
        }
    }
}
