/*
 * Gives reflective read and write access to a single GiftFragment's mRoom through a mutable
 * property reference. get and set use the bound fragment, and the remaining members name the
 * property and its declaring class.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class GiftFragmentOnViewCreated4(fragment: GiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as GiftFragment).mRoom
    }

    /**
     * Throws on a null or non-Room value because of the cast.
     */
    override fun set(value: Any?) {
        (receiver as GiftFragment).mRoom = value as Room
    }

    override val name: String
        get() = "mRoom"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GiftFragment::class.java)
    }

    /**
     * JVM getter name and descriptor for mRoom, tied to its Room type.
     */
    override fun getSignature(): String {
        return "getMRoom()Lfm/castbox/live/model/data/room/Room;"
    }
}
