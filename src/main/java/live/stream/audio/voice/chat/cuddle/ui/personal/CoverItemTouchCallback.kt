/*
 * Turns ItemTouchHelper drag gestures into ItemTouchHelperAdapter.onItemMove calls. Each step of a
 * drag passes the dragged holder's adapter position and the target's, and the adapter's answer
 * tells the helper whether the move took place.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the profile photos be reordered by a long press and drag in any direction; nothing is
 * swiped away.
 */
class CoverItemTouchCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Allowing all four directions lets an item cross rows as well as columns; swiping gets 0,
        // so no swipe is possible.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false
}
