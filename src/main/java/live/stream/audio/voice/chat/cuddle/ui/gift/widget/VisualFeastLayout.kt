/*
 * Registers this layout's XML children with a GiftDirector and forwards incoming gifts to it.
 * After inflation, init maps each recognised child type to a DisplayBehavior, tags the child with
 * its index as a priority, and hands it to the director as idle. schedule drops gifts that have no
 * sender and forwards the rest only while the director is active. The callback and logger setters
 * just store references.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import timber.log.Timber
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter

class VisualFeastLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var mCastBoxEventLogger: AnalyticsReporter? = null

    @Volatile
    var svgaParserCount = 1
    private val director = GiftDirector()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children declared in XML exist only once inflation finishes, so registration has to wait
        // until now.
        init()
    }

    fun init() {
        val childCount = childCount
        Timber.d("init count:$childCount")
        // The range is empty when there are no children, so nothing is registered.
        for (i in 0..childCount - 1) {
            val childAt = getChildAt(i)
            Timber.d("init [$i]:${childAt.javaClass}")
            val behavior = when (childAt) {
                is CrossGiftView -> DisplayBehavior.CROSS
                is DropGiftView -> DisplayBehavior.DROP
                is SvgaGiftView -> DisplayBehavior.SVGA
                is GlobalGiftView -> DisplayBehavior.GLOBAL_GIFT
                else -> DisplayBehavior.UNKNOWN
            }
            if (behavior != DisplayBehavior.UNKNOWN) {
                // The child's index becomes its priority; for example, the third child gets tag 2.
                childAt.setTag(R.id.visual_show_priority, i)
                // The cast assumes each matched type is a VisualShowLayout; SvgaGiftView is one.
                director.addIdleLayout(behavior, childAt as VisualShowLayout)
            }
        }
    }

    /**
     * Synchronized on this layout, so concurrent schedule calls do not interleave their checks and
     * forwarding.
     */
    @Synchronized
    fun schedule(giftContent: GiftContent, giftProduct: GiftProduct) {
        val sender = giftContent.userInfo
        if (sender == null) {
            Timber.d("content sender invalid!")
            return
        }
        // While the director is inactive, gifts are dropped rather than queued.
        if (director.active) {
            director.schedule(GiftProgram(giftContent, giftProduct))
        }
    }

    fun setVisualFeastCallback(callback: VisualFeastCallback) {
        director.setVisualFeastCallback(callback)
    }

    fun setEventLogger(mEventLogger: AnalyticsReporter){
        mCastBoxEventLogger = mEventLogger
    }

}
