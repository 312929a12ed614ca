/*
 * Plays a gift's SVGA animation in a full-size image view and reports its progress to the caller's
 * IVisualLifecycle. handlePerform parses the animation from the gift product's resource URL. On
 * success it builds a drawable, reports prepared, sets a pause/finish callback, starts playback,
 * shows the layout and reports start. A parse error or a thrown exception hides the layout and
 * reports end instead. handleCancel only stops the animation.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import timber.log.Timber
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.gift_svga.*
import live.stream.audio.voice.chat.cuddle.R
import java.net.URL

class SvgaGiftView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : VisualShowLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Created lazily on first access, which is the addView in init, so it exists once construction
     * finishes.
     */
    val content by lazy(this::createContent)
    val parser = SVGAParser(context)

    init {
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL
        )
        // The svgaImageView references below rely on this inflated child having been added here.
        addView(content, params)
    }

    private fun createContent(): View {
        // attachToRoot is false because init attaches the view with its own params; the cast fails
        // if the layout's root is not an SVGAImageView.
        return LayoutInflater.from(context).inflate(R.layout.gift_svga, this, false) as SVGAImageView
    }

    override
    fun handlePerform(program: GiftProgram, lifecycle: IVisualLifecycle) {
        try {
            // URL throws for a malformed resource string, which lands in the catch below; errors
            // reported through the completion go to onError instead.
            parser.parse(URL(program.giftProduct.resource), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                    // Prepared is reported before the callback is set and playback begins, so the
                    // lifecycle sees prepared, then start.
                    lifecycle.onPrepared()
                    svgaImageView.setCallback(object : SVGACallback {
                        override fun onRepeat() {
                        }

                        override fun onPause() {
                            lifecycle.onPause()
                        }

                        override fun onFinished() {
                            // Hiding before onEnd leaves the layout invisible once the lifecycle
                            // is told playback is over.
                            visibility = View.INVISIBLE
                            lifecycle.onEnd()
                        }

                        override fun onStep(i: Int, d: Double) {
                        }
                    })

                    // The drawable must be in place before startAnimation, which plays whatever
                    // drawable the view holds.
                    svgaImageView.setImageDrawable(drawable)
                    svgaImageView.startAnimation()
                    visibility = View.VISIBLE
                    lifecycle.onStart()
                }

                override fun onError() {
                    Timber.d("onError")
                    visibility = View.INVISIBLE
                    lifecycle.onEnd()
                }
            })
        } catch (t: Throwable) {
            // Same outcome as onError: hide and end, so a failed start still closes the lifecycle.
            Timber.d(t, "loadAnimation")
            visibility = View.INVISIBLE
            lifecycle.onEnd()
        }
    }

    override fun handleCancel() {
        Timber.d("svgaGiftView handleCancel!")
        // Unlike the failure paths, this does not hide the layout or call lifecycle.onEnd itself.
        svgaImageView.stopAnimation(true)
    }

    override fun handlePause() {

    }

}
