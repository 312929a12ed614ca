package fm.castbox.live.model.handler

import android.os.Handler
import android.os.Looper

/**
 * Receives the engine's events on the main thread and hands each to callback (an EventDispatcher),
 * once registered with the engine.
 */
class EventHandler(callback: Handler.Callback) : Handler(Looper.getMainLooper(), callback)
