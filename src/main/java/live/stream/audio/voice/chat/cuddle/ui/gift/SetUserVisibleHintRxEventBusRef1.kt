package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.RxEventBus

/**
 * Mutable reference bound to one CrystalGiftFragment. Reads and writes go straight to its
 * rxEventBus property.
 */
internal class SetUserVisibleHintRxEventBusRef1(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).rxEventBus
    }

    /**
     * The cast throws if value is null or is not an RxEventBus.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).rxEventBus = value as RxEventBus
    }


    override fun getName(): String = "rxEventBus"

    override fun getSignature(): String = "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/RxEventBus;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
