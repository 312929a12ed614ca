/*
 * Gives get and set access to mRoom on the CrystalGiftFragment it was built with. It is a bound
 * mutable property reference whose name, signature and owner let Kotlin reflection identify the
 * field.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SendGiftFromPostRoomRef1(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).mRoom
    }

    /**
     * Only a Room passes the cast; null or any other type throws instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).mRoom = value as Room
    }


    override val name: String get() = "mRoom"

    /**
     * Descriptor form of the getter getMRoom and its Room return type.
     */
    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
