package live.stream.audio.voice.chat.cuddle.ui.gift

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of a gift tab, one view (a grid of gifts) per page, in the order they are added.
 */
class GiftViewPagerAdapter : PagerAdapter() {

    private val pages = ArrayList<View>()

    fun addView(view: View) {
        pages.add(view)
    }

    /** The view of the page, or null past the last page. */
    fun getPageView(position: Int): View? = pages.getOrNull(position)

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
