/*
 * A TextureView that drives a barrage controller through its own surface lifecycle. XML attributes
 * fill a builder once at construction; each time a surface becomes available, that builder is
 * completed with a new Surface and the current size, then built and started. Resizes go to the
 * controller, detaching pauses it, and surface destruction releases the Surface and destroys the
 * controller. Touches ask the controller which item is under the pointer and report short, nearly
 * stationary taps through mOnItemClick.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import kotlin.math.abs
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control.BarrageController
import live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control.Direction
import live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control.SurfaceProxy
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

/**
 * Renders the barrage onto this TextureView's surface. A BarrageController exists only while a surface is
 * available and a builder was configured from XML attributes.
 */
class BarrageView : TextureView, TextureView.SurfaceTextureListener {
    private var mController: BarrageController? = null
    private var builder: BarrageController.Builder? = null
    private var mSurface: Surface? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Without this registration none of the surface callbacks below run, so no controller
        // would ever be created.
        surfaceTextureListener = this
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // With no attributes the builder stays null, so onSurfaceTextureAvailable leaves
        // mController null and nothing is drawn.
        if (attrs == null) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.BarrageView, defStyleAttr, 0)
        if (array != null) {
            // Styleable entries are read by index; when one is absent the defaults are direction
            // RIGHT_LEFT, speed 10, and 10dp for both hSpace and height.
            val direction = Direction.getType(array.getInt(0, Direction.RIGHT_LEFT.value))
            val speed = array.getInteger(2, 10)
            val hSpace = array.getDimensionPixelOffset(3, ScreenUtil.dpToPx(10))
            val height = array.getDimensionPixelOffset(1, ScreenUtil.dpToPx(10))
            builder = BarrageController.Builder()
                .setDirection(direction)
                .setSpeed(speed)
                .setHeight(height)
                .sethSpace(hSpace)
            array.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mController != null) {
            // This only pauses; the controller is torn down in onSurfaceTextureDestroyed.
            mController!!.pause()
        }
    }

    private var lastX = 0f
    private var lastY = 0f
    private var startTime: Long = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rX = event.rawX
        val rY = event.rawY
        // The hit test uses view-local coordinates, while the click distance check below uses raw
        // screen coordinates.
        val data = if (mController != null) mController!!.getClickData(event.x, event.y) else null
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = rX
            lastY = rY
            startTime = SystemClock.uptimeMillis()
        } else if (action == MotionEvent.ACTION_UP) {
            // A quick release close to the press point counts as a click on the item
            if (SystemClock.uptimeMillis() - startTime < 500) {
                // For example, a press at (100, 200) released at (105, 208) after 300 ms is a
                // click, but a release at (100, 215) is not, because it moved 15 px.
                if (abs(rX - lastX) < 10 && abs(rY - lastY) < 10 && data != null) {
                    // This check is needed because reading an unassigned lateinit property throws.
                    if (this::mOnItemClick.isInitialized) {
                        mOnItemClick.invoke(data)
                    }
                }
            }
        }
        // Returning true while an item is under the pointer consumes the event; otherwise the
        // default TextureView handling decides.
        return if (data != null) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        if (mController != null) {
            mController!!.setSize(width, height)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (mSurface != null) {
            mSurface!!.release()
        }
        mSurface = null
        if (mController != null) {
            mController!!.destroy()
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surface)
        // The same builder is reused for every new surface, with the surface height passed to
        // setvSpace.
        mController = if (builder != null) builder!!.setSurfaceProxy(SurfaceProxy(mSurface)).setWidth(width).setvSpace(height).build() else null
        if (mController != null) mController!!.start()
    }

    /**
     * Taps are ignored until this is assigned.
     */
    lateinit var mOnItemClick: (item: FirestoreHeadLine) -> Unit
}
