/*
 * Wraps the mRoom field of the CrystalGiftFragment passed in as a bound mutable property
 * reference. Reads and writes reach the field directly, and name, signature and owner report it to
 * Kotlin reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnClickRoomRef5(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).mRoom
    }

    /**
     * A null or non-Room value makes the cast throw, so mRoom is written only with a Room.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).mRoom = value as Room
    }


    override val name: String get() = "mRoom"

    /**
     * Names getMRoom and its Room return type as a JVM descriptor.
     */
    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
