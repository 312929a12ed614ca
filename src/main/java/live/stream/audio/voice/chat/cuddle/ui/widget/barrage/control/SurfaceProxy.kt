package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control

import android.graphics.Canvas
import android.view.Surface

/**
 * Hands the barrage's draw thread the canvas of the view's surface; without a valid surface there
 * is no canvas and the frame is skipped.
 */
class SurfaceProxy(private val surface: Surface?) {

    fun lockCanvas(): Canvas? {
        if (surface == null || !surface.isValid) {
            return null
        }
        return try {
            surface.lockCanvas(null)
        } catch (e: Exception) {
            null
        }
    }

    fun unlockCanvasAndPost(canvas: Canvas) {
        surface?.unlockCanvasAndPost(canvas)
    }
}
