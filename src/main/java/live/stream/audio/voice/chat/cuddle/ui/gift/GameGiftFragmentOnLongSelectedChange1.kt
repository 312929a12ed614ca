/*
 * Wraps GameGiftFragment.mRoom of a single fragment as a mutable property reference. get reads the
 * field from the receiver passed in, set writes to it, and the remaining overrides report the
 * property's name, owning class and getter.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [GameGiftFragment.mRoom]. */
internal class GameGiftFragmentOnLongSelectedChange1(fragment: GameGiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as GameGiftFragment).mRoom
    }

    /**
     * A null or non-Room value makes the cast throw before anything is written.
     */
    override fun set(value: Any?) {
        (receiver as GameGiftFragment).mRoom = value as Room
    }

    override val name: String
        get() = "mRoom"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameGiftFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMRoom()Lfm/castbox/live/model/data/room/Room;"
    }
}
