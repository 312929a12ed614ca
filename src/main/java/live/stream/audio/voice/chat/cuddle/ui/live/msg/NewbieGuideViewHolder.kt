/*
 * Shows a welcome line for a user, with the first characters of the formatted text drawn as an
 * icon. Taps anywhere on the row go to the adapter's user handler once the shared click throttle
 * allows them.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.WelcomeContent

import live.stream.audio.voice.chat.cuddle.R

class NewbieGuideViewHolder(itemView: View) : MsgBaseViewHolder<WelcomeContent>(itemView) {
    override fun bindView(item: MessageEvent<WelcomeContent>, adapter: MsgAdapter) {
        // With null content the welcome text is left as it was, but the row's click listener is
        // still set below.
        item.content?.let {
            val builder = SpannableStringBuilder()
            builder.append(
                itemView.context.resources.getString(R.string.newbie_welcome).format(it.userInfo?.name)
            )
            // The drawable replaces characters 0 to 3, so the formatted text needs at least three
            // characters or setSpan throws. The inclusive end means text inserted at index 3 joins
            // the span.
            builder.setSpan(
                ImageSpan(itemView.context, R.drawable.ic_new), 0, 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.tvWelcome).text = builder
        }
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (!adapter.clickThrottle.tryAcquire()){
                    return
                }
                // The handler receives the user who sent the welcome event.
                adapter.userClickHandler.invoke(item.userInfo!!.userInfo)
            }
        })
    }
}
