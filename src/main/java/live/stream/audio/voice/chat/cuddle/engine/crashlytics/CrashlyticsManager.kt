/*
 * Holds crash-reporting context and throttles error reports in a single shared object. The refresh
 * methods turn foreground state, network connectivity, the application id and the current
 * activity's class name into key/value pairs handed to the private setString and setBoolean
 * helpers. crash decides whether a report falls outside the throttle window, and log is crash with
 * sendForced false. lastReportTimestamp and crashlyticsReportTime form the throttle state shared
 * by every non-forced call.
 */
package live.stream.audio.voice.chat.cuddle.engine.crashlytics

import android.app.Activity
import android.content.Context
import fm.castbox.net.NetworkUtil
import kotlin.math.abs
import kotlin.math.max

object CrashlyticsManager {

    /**
     * Time of the last non-forced report.
     */
    private var lastReportTimestamp = 0L

    /**
     * Interval for crash report
     */
    var crashlyticsReportTime = 0L

    fun refreshForeground(isForeground: Boolean) {
        setBoolean("is_foreground", isForeground)
    }

    fun refreshNetwork(context: Context) {
        val mobile = NetworkUtil.isConnectedToMobile(context)
        val wifi = NetworkUtil.isConnectedToWifi(context)
        // Both flags are kept in one string, for example "WIFI:true MOBILE:false".
        val isConnected = "WIFI:$wifi MOBILE:$mobile"
        setString("current_network", isConnected)
    }

    fun refreshApplicationID(applicationID: Int) {
        setString("application_id", applicationID.toString())
    }

    fun refreshCurrentActivity(activity: Activity) {
        val toScreen = activity.localClassName
        setString("current_activity", toScreen)
    }

    fun crash(tag: String, throwable: Throwable, sendForced: Boolean) {
        val message = "$tag : [${throwable.message}]"
        try {
            val now = System.currentTimeMillis()
            // abs keeps the check working if the clock moves backwards, and max turns a negative
            // interval into 0. For example, with an interval of 60000, a last report at 1000 and
            // now at 50000, the gap of 49000 is not above 60000, so the call is skipped unless
            // forced.
            if (sendForced || abs(now - lastReportTimestamp) > max(crashlyticsReportTime, 0L)) {
                // Only non-forced reports move the throttle window
                if (!sendForced) {
                    lastReportTimestamp = now
                }
            }
        }
        catch (ignored: Throwable) {
            // Nothing to do here!!!
        }
    }

    /**
     * Never forced, so each call counts against the throttle window.
     */
    fun log(tag: String, throwable: Throwable) {
        crash(tag, throwable, false)
    }

    fun rxCrash(tag: String, throwable: Throwable) {
        val message = "$tag : [${throwable.message}]"
    }

    private fun setString(key: String, value: String) {
    }

    private fun setBoolean(key: String, value: Boolean) {
    }

    class CastboxCustomException(message: String, cause: Throwable) : Exception(message, cause)

    class CastboxRxException(message: String, cause: Throwable) : Exception(message, cause)
}
