package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to BagGiftFragment.mRoom
internal class BagGiftFragmentSendGift1(receiver: BagGiftFragment) :
    MutablePropertyReference0(receiver) {

    /**
     * Reads the field on every call, so it sees the fragment's current room.
     */
    override fun get(): Any? = (receiver as BagGiftFragment).mRoom

    /**
     * Non-null cast: null or a non-Room value throws rather than clearing mRoom.
     */
    override fun set(value: Any?) {
        (receiver as BagGiftFragment).mRoom = value as Room
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(
        BagGiftFragment::class.java
    )

    override fun getName(): String = "mRoom"

    override fun getSignature(): String = "getMRoom()Lfm/castbox/live/model/data/room/Room;"
}
