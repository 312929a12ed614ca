/*
 * Static forwarding functions callable from Kotlin and Java alike; each passes its arguments
 * unchanged to the Timber call of one fixed priority, so what gets printed depends on the Timber
 * trees that are planted.
 */
package app.log

import timber.log.Timber

/** The app's log facade: every call goes to Timber with its format and arguments. */
object Logger {
    @JvmStatic fun v(message: String, vararg args: Any?) = Timber.v(message, *args)
    @JvmStatic fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun e(message: String, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun e(t: Throwable, message: String? = null, vararg args: Any?) = Timber.e(t, message, *args)
    /**
     * debug, info, error and log repeat d, i and e under longer names.
     */
    @JvmStatic fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(t: Throwable, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun log(message: String, vararg args: Any?) = Timber.d(message, *args)
    /**
     * This throwable overload logs at warning priority, while the message-only log uses debug.
     */
    @JvmStatic fun log(t: Throwable, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    @JvmStatic fun logError(t: Throwable, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun report(t: Throwable, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun reportError(t: Throwable, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
}
