package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.room.Room
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to BagGiftFragment.room
internal class BagGiftFragmentSendVideoChatGift1(receiver: BagGiftFragment) :
    MutablePropertyReference0(receiver) {

    /**
     * Reads the field on every call, so it sees the fragment's current room.
     */
    override fun get(): Any? = (receiver as BagGiftFragment).room

    /**
     * Non-null cast: null or a non-Room value throws rather than clearing room.
     */
    override fun set(value: Any?) {
        (receiver as BagGiftFragment).room = value as Room
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(
        BagGiftFragment::class.java
    )

    override val name: String get() = "room"

    override fun getSignature(): String = "getRoom()Lfm/castbox/live/model/data/room/Room;"
}
