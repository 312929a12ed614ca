/*
 * Wraps one GiftFragment's mRoom as a readable and writable property reference. Reads and writes
 * go straight to that fragment, while name, owner and signature report the property's identity to
 * reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class GiftFragmentOnLongSelectedChange1(fragment: GiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as GiftFragment).mRoom
    }

    /**
     * Casting to Room throws when value is null or of another type.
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
     * Must stay in step with mRoom's getter name and Room type.
     */
    override fun getSignature(): String {
        return "getMRoom()Lfm/castbox/live/model/data/room/Room;"
    }
}
