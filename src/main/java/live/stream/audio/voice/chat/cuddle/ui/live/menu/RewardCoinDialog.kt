package live.stream.audio.voice.chat.cuddle.ui.live.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent

/**
 * Tells a newbie that the welcome coins are in the wallet (page "lv_newbie_coins"); the button
 * closes it.
 */
class RewardCoinDialog : LiveMenuDialog() {

    override fun layoutResId(): Int = R.layout.dialog_reward_coin

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btn).setOnClickListener {
            if (clickThrottle.tryAcquire()) dismiss()
        }
    }
}
