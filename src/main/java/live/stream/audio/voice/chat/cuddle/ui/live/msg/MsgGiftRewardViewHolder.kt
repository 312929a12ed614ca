/*
 * Binds the gift-reward prompt row in the chat list. The first bind of an item not yet shown logs
 * one impression and marks it shown, so later rebinds of that item log nothing. A click does
 * nothing unless chat is enabled; lite-channel users without a real login are sent to login, and
 * anyone else has the click logged, gets the gift dialog opened with tab index 1 selected, and
 * sees this row removed.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.view.View
import androidx.fragment.app.FragmentActivity
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.local.GiftRewardContent
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment
import live.stream.audio.voice.chat.cuddle.util.AppUtils

class MsgGiftRewardViewHolder(itemView: View) : MsgBaseViewHolder<GiftRewardContent>(itemView)  {
    override fun bindView(item: MessageEvent<GiftRewardContent>, adapter: MsgAdapter) {
        // A null content skips logging, since null == false is false.
        if (item.content?.shown == false) {
            adapter.logger.logEventWithDetail("gifting_stimu_msg_imp", "", adapter.room.id)
            item.content?.shown = true
        }

        itemView.setOnClickListener {
            if (adapter.chatStore.isEnabled()) {
                if (AppUtils.isCuddleLiteChannel() && !adapter.dataStore.account.isRealLogin()){
                    Navigator.openLogin("live")
                }else{
                    adapter.logger.logEventWithDetail("gifting_stimu_msg_clk", "", adapter.room.id)
                    val context = itemView.context

                    adapter.localCache.selectedGiftTabIndex = 1
                    val dialogFragment = GiftDialogFragment.newInstance(adapter.room)
                    // The row's context must be a FragmentActivity, or this cast throws.
                    val activity = context as FragmentActivity
                    dialogFragment.show(activity.supportFragmentManager, "gift")

                    // The index is looked up at click time because earlier removals can shift the
                    // row.
                    val pos = adapter.data.indexOf(item)
                    // A miss (-1) is skipped.
                    if (pos >= 0) {
                        adapter.remove(pos)
                    }
                }
            }
        }
    }
}
