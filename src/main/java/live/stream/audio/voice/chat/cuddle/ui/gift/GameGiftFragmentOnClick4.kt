/*
 * Exposes GameGiftFragment.mRoom of one fragment as a readable and writable Kotlin property
 * reference. get and set go through the receiver given at construction, and name, owner and
 * signature describe that property.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Bound reference to [GameGiftFragment.mRoom]. */
internal class GameGiftFragmentOnClick4(fragment: GameGiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as GameGiftFragment).mRoom
    }

    /**
     * The cast throws for null or for any value that is not a Room.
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
