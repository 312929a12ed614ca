/*
 * Exposes GameGiftFragment.rxEventBus of one fragment as a mutable Kotlin property reference. get
 * returns the field from the receiver given at construction, set replaces it, and name, owner and
 * signature describe the property and its getter.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.EventBus

/** Bound reference to [GameGiftFragment.rxEventBus]. */
internal class GameGiftFragmentSetUserVisibleHint1(fragment: GameGiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as GameGiftFragment).rxEventBus
    }

    /**
     * The cast throws for null or for any value that is not an EventBus.
     */
    override fun set(value: Any?) {
        (receiver as GameGiftFragment).rxEventBus = value as EventBus
    }

    override val name: String
        get() = "rxEventBus"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameGiftFragment::class.java)
    }

    /**
     * Gives the JVM name of the property's getter, getRxEventBus, together with its EventBus
     * return type.
     */
    override fun getSignature(): String {
        return "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/EventBus;"
    }
}
