// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_host_story: each property finds its view by id.
package kotlinx.android.synthetic.main.item_host_story.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import live.stream.audio.voice.chat.cuddle.R

/**
 * View.findViewById checks the receiver first and then its descendants, so these properties must
 * be read on the item's root view or a view that contains the wanted one. Each read searches
 * again.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

/**
 * Reading one of these on a view that doesn't hold that id, such as iv_bg for pv_story, finds no
 * view, because the search never goes up to parents or siblings.
 */
val View.pv_story: PlayerView get() = find(R.id.pv_story)
val View.pb_progress: ProgressBar get() = find(R.id.pb_progress)
val View.iv_bg: ImageView get() = find(R.id.iv_bg)
val View.iv_host: ImageView get() = find(R.id.iv_host)
val View.tv_name_age: TextView get() = find(R.id.tv_name_age)
val View.tv_price: TextView get() = find(R.id.tv_price)
val View.tv_location: TextView get() = find(R.id.tv_location)
val View.tv_fans: TextView get() = find(R.id.tv_fans)
val View.ll_location: LinearLayout get() = find(R.id.ll_location)
val View.ll_start_video: LinearLayout get() = find(R.id.ll_start_video)
