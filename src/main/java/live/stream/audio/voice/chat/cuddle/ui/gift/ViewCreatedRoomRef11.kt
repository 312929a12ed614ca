/*
 * A bound mutable property reference to mRoom on the given CrystalGiftFragment. Reads and writes
 * go to the field itself, and name, signature and owner report the property to Kotlin reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ViewCreatedRoomRef11(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).mRoom
    }

    /**
     * Null or any type other than Room makes the cast throw before mRoom changes.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).mRoom = value as Room
    }


    override val name: String get() = "mRoom"

    /**
     * Gives the getter getMRoom and its Room return type as a JVM descriptor.
     */
    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
