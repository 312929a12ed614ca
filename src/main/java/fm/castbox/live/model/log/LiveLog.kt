/*
 * Writes log lines to Android logcat and, when asked, to an optional shared journal. Each public
 * method passes a fixed priority to log, which finds a tag if none was given, writes to logcat,
 * then formats the same entry into the journal. Calls without a tag take it from the caller's
 * class name in the stack trace.
 */
package fm.castbox.live.model.log

import android.util.Log
import fm.castbox.live.model.data.utils.LiveJournal

object LiveLog {

    /**
     * Shared by all callers; while null, persistable entries are dropped silently after the logcat
     * write.
     */
    private var journal: LiveJournal? = null

    fun setJournal(liveJournal: LiveJournal?) {
        journal = liveJournal
    }

    private fun createStackElementTag(element: StackTraceElement): String {
        var tag = element.className
        val m = LogHelper.getAnonymousClass().matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        // For "com.app.Foo" this yields "Foo"; with no dot, lastIndexOf gives -1, so the whole
        // name is kept.
        return tag.substring(tag.lastIndexOf('.') + 1)
    }

    /**
     * Extract the tag which should be used for the message from the caller's stack frame. By default
     * this will use the class name without any anonymous class suffixes (e.g., `Foo$1`
     * becomes `Foo`).
     *
     *
     * Note: This will not be called if a tag was passed to [log].
     */
    private fun getTag(): String {
        // The index must equal the number of LiveLog frames between this line and the caller, so
        // adding or removing a wrapper layer changes which class becomes the tag.
        val stackTrace = Throwable().stackTrace

        if (stackTrace.size <= LogHelper.getCallStackIndex()) {
            throw IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?")
        }

        val element = stackTrace[LogHelper.getCallStackIndex()]
        return createStackElementTag(element)
    }


    private fun writeJournal(tag: String, message: String?, throwable: Throwable?) {
        // getStackTraceString gives an empty string for a null throwable, so tag "Foo" and message
        // "hi" produce "[Foo]: hi " with a trailing space.
        val content = "[$tag]: $message ${Log.getStackTraceString(throwable)}"
        journal?.writeJournal(content)
    }

    private fun isLoggable(priority: Int): Boolean {
        // Log.VERBOSE is 2, so every standard level passes this check.
        return priority >= 2
    }

    private fun checkTag(tag: String): Boolean {
        return true
    }

    private fun log(priority: Int, tag: String?, message: String?,
                    throwable: Throwable?, persistable: Boolean) {
        if (!isLoggable(priority)) return
        // Only debug(message) and warn(throwable, message) pass a null tag and so reach the
        // stack-based lookup.
        val logTag = tag ?: getTag()
        if (!checkTag(logTag)) return
        if (throwable == null) {
            // A priority outside these five levels prints nothing here but is still journaled if
            // persistable.
            when (priority) {
                Log.VERBOSE -> Log.v(logTag, message.toString())
                Log.DEBUG -> Log.d(logTag, message.toString())
                Log.INFO -> Log.i(logTag, message.toString())
                Log.WARN -> Log.w(logTag, message.toString())
                Log.ERROR -> Log.e(logTag, message.toString())
            }
        } else {
            when (priority) {
                Log.VERBOSE -> Log.v(logTag, message, throwable)
                Log.DEBUG -> Log.d(logTag, message, throwable)
                Log.INFO -> Log.i(logTag, message, throwable)
                Log.WARN -> Log.w(logTag, message, throwable)
                Log.ERROR -> Log.e(logTag, message, throwable)
            }
        }
        if (persistable) {
            writeJournal(logTag, message, throwable)
        }
    }

    /**
     * Persistable defaults to true, so every call is journaled unless the caller passes false.
     */
    fun debug(message: String, persistable: Boolean = true) {
        log(Log.DEBUG, null, message, null, persistable)
    }

    fun debug(tag: String, message: String, persistable: Boolean = true) {
        log(Log.DEBUG, tag, message, null, persistable)
    }

    fun debug(tag: String, message: String, throwable: Throwable, persistable: Boolean = true) {
        log(Log.DEBUG, tag, message, throwable, persistable)
    }

    fun info(tag: String, message: String, persistable: Boolean = true) {
        log(Log.INFO, tag, message, null, persistable)
    }

    fun info(tag: String, message: String, throwable: Throwable, persistable: Boolean = true) {
        log(Log.INFO, tag, message, throwable, persistable)
    }

    fun warn(tag: String, message: String, throwable: Throwable, persistable: Boolean = true) {
        log(Log.WARN, tag, message, throwable, persistable)
    }

    fun warn(throwable: Throwable, message: String, persistable: Boolean = true) {
        log(Log.WARN, null, message, throwable, persistable)
    }

    fun warn(tag: String, message: String, persistable: Boolean = true) {
        log(Log.WARN, tag, message, null, persistable)
    }

    fun error(tag: String, message: String, throwable: Throwable, persistable: Boolean = true) {
        log(Log.ERROR, tag, message, throwable, persistable)
    }

    fun error(tag: String, message: String, persistable: Boolean = true) {
        log(Log.ERROR, tag, message, null, persistable)
    }
}
