/*
 * Holds activity products read from Firebase and filters them down to the ones currently active.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.util.AppUtils

class ActivitiesProductList: ArrayList<ActivitiesProduct>(){
    fun getCurrActiveProduct(): List<ActivitiesProduct> {
        val currTime = System.currentTimeMillis()
        // A product stays in the result only if status is 1, the current time falls within
        // startTime and endTime with both ends included, and AppUtils.isVersionSufficient accepts
        // its minVer; a null app context throws here.
        return this.filter { ap ->
            ap.status == 1
                    && currTime >= ap.startTime
                    && currTime <= ap.endTime
                    && AppUtils.isVersionSufficient(ApplicationHolder.getAppContext()!!, ap.minVer)
        }
    }
}
