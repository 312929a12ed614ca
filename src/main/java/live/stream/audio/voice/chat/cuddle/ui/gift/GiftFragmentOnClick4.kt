/*
 * Exposes the mRoom property of one GiftFragment as a mutable property reference. get reads the
 * fragment's field, set writes it back, and name, owner and signature describe that property for
 * reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class GiftFragmentOnClick4(fragment: GiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as GiftFragment).mRoom
    }

    /**
     * The cast throws for a null or a non-Room value.
     */
    override fun set(value: Any?) {
        (receiver as GiftFragment).mRoom = value as Room
    }

    override val name: String
        get() = "mRoom"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GiftFragment::class.java)
    }

    override fun getSignature(): String {
        // Getter name and JVM descriptor of mRoom, which must match its Room type.
        return "getMRoom()Lfm/castbox/live/model/data/room/Room;"
    }
}
