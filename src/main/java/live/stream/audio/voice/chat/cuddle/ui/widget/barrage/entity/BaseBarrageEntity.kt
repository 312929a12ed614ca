package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.entity

import android.graphics.Bitmap
import android.graphics.RectF
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine

/**
 * One barrage item: the headline it shows, its drawn bitmap and where it sits in the scrolled space.
 */
open class BaseBarrageEntity(
    var headLine: FirestoreHeadLine? = null,
    var bitmap: Bitmap? = null,
    val rect: RectF = RectF(0f, 0f, (bitmap?.width ?: 0).toFloat(), (bitmap?.height ?: 0).toFloat())
)
