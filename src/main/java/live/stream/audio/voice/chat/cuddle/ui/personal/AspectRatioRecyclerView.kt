package live.stream.audio.voice.chat.cuddle.ui.personal

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The profile photo grid: half as high as it is wide, so the large first photo (two rows high)
 * and the four small ones beside it stay square on every screen.
 */
class AspectRatioRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val width = MeasureSpec.getSize(widthSpec)
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY))
    }
}
