package live.stream.audio.voice.chat.cuddle.ui.gift

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid's span count must be at least two, or view-type-1 items cannot be laid out.
 */
internal class GeneralSpanSizeLookup(
    private val captured: Int,
    private val adapter: CrystalGiftGridAdapter
) : GridLayoutManager.SpanSizeLookup() {

    // Items of view type 1 take two columns, all others one.
    override fun getSpanSize(position: Int): Int {
        return if (adapter.getItemViewType(position) == 1) {
            2
        } else {
            1
        }
    }
}
