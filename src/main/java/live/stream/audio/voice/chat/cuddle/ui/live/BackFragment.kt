/*
 * Fragment base with a liveness check and a back-press hook that subclasses may override.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment

abstract class BackFragment : BaseFragment() {

    fun isSafe(): Boolean {
        return !isRemoving && activity != null && !activity!!.isFinishing && !isDetached && isAdded && view != null
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
