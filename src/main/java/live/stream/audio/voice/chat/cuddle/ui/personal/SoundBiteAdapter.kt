/*
 * Shows a list of sound bites and plays one at a time through a single AudioPlayer. A row tap
 * calls playUrl or resetPlayer, which set mPlayingIndex and redraw the whole list, so convert can
 * give that one row the playing icon. The delete button passes its item to mDeleteBtnCallback,
 * which the owner sets. mRootStore must be injected before the first row is bound.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fm.castbox.live.model.data.soundcard.Soundbite

import javax.inject.Inject

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.audio.AudioPlayer
import live.stream.audio.voice.chat.cuddle.util.TimeUtils

class SoundBiteAdapter @Inject constructor (

) : BaseQuickAdapter<Soundbite, BaseViewHolder>(R.layout.item_sound_bite) {
    @Inject
    lateinit var mRootStore: AccountStore

    // Made on the first tap, from the context of the list the rows were created in.
    private val mAudioPlayer: AudioPlayer by lazy { AudioPlayer(mContext) }
    /**
     * -1 means no row is playing; otherwise it holds a position in data found by indexOf, so the
     * first of several equal items wins.
     */
    var mPlayingIndex = -1
    private var mPlayingProgress = 0L

    override fun convert(holder: BaseViewHolder, item: Soundbite) {
        if (mPlayingIndex == data.indexOf(item)) {
            holder.getView<ImageView>(R.id.play_status)
                .setImageResource(R.drawable.ic_playing)
            holder.getView<TextView>(R.id.duration)
                .setText(TimeUtils.formatDuration(mPlayingProgress))
        } else {
            holder.getView<ImageView>(R.id.play_status)
                .setImageResource(R.drawable.ic_play)
            holder.getView<TextView>(R.id.duration)
                .setText("${item.duration / 1000}s")
        }
        // The delete button is only shown for the current user's own sound bites
        holder.getView<ImageView>(R.id.delete_btn).visibility =
            if (mRootStore.account.uid == item.uid) View.VISIBLE
            else View.GONE
        holder.getView<LinearLayout>(R.id.root_layout).setOnClickListener {
            // Tapping the highlighted row stops it, and tapping any other row moves the highlight
            // there.
            if (mPlayingIndex == data.indexOf(item)) {
                resetPlayer()
                mAudioPlayer.stop(false)
            } else {
                playUrl(item)
            }
        }
        holder.getView<ImageView>(R.id.delete_btn).setOnClickListener {
            mDeleteBtnCallback?.invoke(item)
        }
    }

    var mDeleteBtnCallback: ((Soundbite) -> Unit)? = null

    private fun resetPlayer() {
        mPlayingIndex = -1
        mPlayingProgress = 0L
        // Rebinding every row makes the previously playing row go back to the play icon.
        notifyDataSetChanged()
    }

    private fun playUrl(soundbite: Soundbite) {
        mPlayingIndex = data.indexOf(soundbite)
        mPlayingProgress = 0L
        notifyDataSetChanged()
        mAudioPlayer.play(Uri.parse(soundbite.soundUrl))
    }
}
