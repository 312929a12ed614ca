/*
 * Wraps one ActivitiesGiftFragment's mRoom as a bound mutable property reference, with the
 * receiver fixed at construction. get and set read and write the field, while getOwner, name and
 * getSignature report its class, name and no-argument getter returning Room. A null or non-Room
 * value passed to set throws instead of being stored.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to ActivitiesGiftFragment.mRoom
internal class ActivitiesGiftFragmentOnClick5(receiver: ActivitiesGiftFragment) :
    MutablePropertyReference0(receiver) {

    override fun get(): Any? = (receiver as ActivitiesGiftFragment).mRoom

    override fun set(value: Any?) {
        (receiver as ActivitiesGiftFragment).mRoom = value as Room
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(
        ActivitiesGiftFragment::class.java
    )

    override val name: String get() = "mRoom"

    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"
}
