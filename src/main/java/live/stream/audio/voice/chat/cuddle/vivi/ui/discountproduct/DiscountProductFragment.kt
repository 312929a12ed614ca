package live.stream.audio.voice.chat.cuddle.vivi.ui.discountproduct

import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchNomoneyFragment

/**
 * The discount-product offer is the "not enough coins" offer (MatchNomoneyFragment, which the match
 * screen also shows under this name's tag); this name has its own injection.
 */
class DiscountProductFragment : MatchNomoneyFragment() {
    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }
}
