/*
 * Exposes mRoom of one CrystalGiftFragment as a bound mutable property reference. get and set act
 * on the field directly, and the other members describe it to Kotlin reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ViewCreatedRoomRef8(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).mRoom
    }

    /**
     * Only a Room survives the cast, while null or another type throws.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).mRoom = value as Room
    }


    override val name: String get() = "mRoom"

    /**
     * Descriptor form of getMRoom returning Room.
     */
    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
