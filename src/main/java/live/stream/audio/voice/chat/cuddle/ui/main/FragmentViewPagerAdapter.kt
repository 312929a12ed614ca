package live.stream.audio.voice.chat.cuddle.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Pages of fragments with their tab titles, for the given pager. Fragments and titles are kept in
 * parallel lists, so addFragment keeps their indexes aligned. The page shown is told through
 * setUserVisibleHint, the others are told they are hidden.
 */
class FragmentViewPagerAdapter(fm: FragmentManager, private val viewPager: ViewPager) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
