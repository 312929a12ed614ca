package live.stream.audio.voice.chat.cuddle.ui.gift.widget

/**
 * Orders the items of the gift rain by where they land, top row first, then left to right, so the
 * items that fall less far start first.
 */
class GiftItemComparator : Comparator<DropGiftView.GiftItem> {
    override fun compare(o1: DropGiftView.GiftItem, o2: DropGiftView.GiftItem): Int {
        val byRow = o1.ending.row.compareTo(o2.ending.row)
        return if (byRow != 0) byRow else o1.ending.column.compareTo(o2.ending.column)
    }
}
