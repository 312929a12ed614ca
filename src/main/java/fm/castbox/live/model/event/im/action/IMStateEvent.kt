/*
 * An action event that carries an integer state; the cause passed to the constructor is not kept
 * as a property.
 */
package fm.castbox.live.model.event.im.action

import fm.castbox.live.model.error.LiveIMException
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.base.IMEventType

class IMStateEvent(
        val state: Int,
        cause: LiveIMException? = null
) : IMEvent(IMEventType.ACTION) {
    /**
     * Only the state appears in the string form.
     */
    override fun toString(): String {
        return "IMStateEvent(state=$state)"
    }

    companion object
}
