// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout gift_svga: each property finds its view by id.
package kotlinx.android.synthetic.main.gift_svga

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.svgaImageView: SVGAImageView get() = find(R.id.svgaImageView)
