package live.stream.audio.voice.chat.cuddle.vivi.ui.binding

import android.view.View
import android.widget.ImageView
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper

/**
 * A null or empty url leaves the current image as is; no request is started.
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
