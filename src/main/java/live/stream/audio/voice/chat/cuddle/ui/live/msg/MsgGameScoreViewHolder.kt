/*
 * Renders a game-score event as one chat line by putting the escaped player name and the score
 * into an HTML string resource, then parsing and styling it.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.GameScoreContent
import live.stream.audio.voice.chat.cuddle.R

class MsgGameScoreViewHolder(itemView: View): MsgBaseViewHolder<GameScoreContent>(itemView) {

    override fun bindView(item: MessageEvent<GameScoreContent>, adapter: MsgAdapter) {
        // Both !! asserts throw when the event lacks user info or content; a null name still
        // reaches the format.
        val msg = itemView.resources.getString(R.string.live_room_game_score_msg, item.userInfo!!.name?.let { TextUtils.htmlEncode(it) }, item.content!!.score.toString())
        itemView.findViewById<TextView>(R.id.msg).text = Html.fromHtml(
            msg
        )
        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))
    }
}
