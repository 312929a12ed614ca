/*
 * Extension helpers that load an image URL into an ImageView through GlideHelper and switch a
 * view's visibility, plus top-level forms that take the view as an argument and delegate to the
 * extensions.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.binding

import android.view.View
import android.widget.ImageView
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper

/**
 * A null or empty url loads nothing, so the view keeps whatever image it already shows.
 */
fun ImageView.setImageUrl(url:String?){
    url?.let {
        if (it.isNotEmpty()){
            GlideHelper.with(this.context).load(it).into(this)
        }
    }
}


fun View.setVisibleOrGone(visible: Boolean){
    visibility = if(visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean){
    visibility = if(visible) View.VISIBLE else View.INVISIBLE
}

/** setVisibleOrGone under the name some screens import. */
fun View.visibleOrGone(visible: Boolean) = setVisibleOrGone(visible)

/** The same, called with the view as the first argument. */
@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

/**
 * The JvmName annotations keep these from clashing on the JVM with the same-named extensions,
 * which compile to identical static signatures.
 */
@JvmName("setVisibleOrInvisibleOf")
fun setVisibleOrInvisible(view: View, visible: Boolean) = view.setVisibleOrInvisible(visible)
