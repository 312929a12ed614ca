// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout live_global_gift_anim_view2: each property finds its view by id.
package kotlinx.android.synthetic.main.live_global_gift_anim_view2.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import live.stream.audio.voice.chat.cuddle.R

/**
 * The search checks the receiver's own id and then goes down through its children. These
 * properties therefore work on the inflated layout's root or any view holding it, and each read
 * searches again.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

/**
 * If global_gift is the layout's root, reading it on that root returns the receiver itself,
 * because the receiver's own id is checked first.
 */
val View.global_gift: FrameLayout get() = find(R.id.global_gift)
val View.svg_global_gift2: SVGAImageView get() = find(R.id.svg_global_gift2)
val View.iv_global_gift: ImageView get() = find(R.id.iv_global_gift)
val View.tv_global_gift_name: TextView get() = find(R.id.tv_global_gift_name)
val View.level_layout: LinearLayout get() = find(R.id.level_layout)
val View.tv_content: TextView get() = find(R.id.tv_content)
val View.tv_global_gift_go: TextView get() = find(R.id.tv_global_gift_go)
