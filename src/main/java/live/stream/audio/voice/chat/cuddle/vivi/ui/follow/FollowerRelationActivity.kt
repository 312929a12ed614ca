/*
 * Shows a user's following and followers lists as two swipeable tabs, with the user's name and age
 * as the page title. onCreate first wires the back button and then asks liveDataManager for the
 * profile of uid. The request is bound to the lifecycle and delivered through
 * SchedulerProvider.observerIOMain. When the response code is 0, the two count labels go into
 * titleList and the tab indicator and pager are built from them. uid and isFollowingPage must
 * already be set from the launching intent before onCreate runs.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.log.Logger
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_follower_relation.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfileResult
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class FollowerRelationActivity : KtBaseActivity() {

    /**
     * The suffix depends on isFollowingPage, so a false flag gives a tag ending in ":fans" and a
     * true flag one ending in ":following".
     */
    override    fun getLogTag(): String {
        var tag = "fans"
        if (isFollowingPage) {
            tag = "following"
        }
        return "${FollowerRelationActivity::class.java.name}:${tag}"
    }

    /**
     * Holds the tab labels by index: 0 is the following count and 1 is the followers count,
     * matching the page order in initViewPager.
     */
    var titleList: MutableList<String> = mutableListOf()

    companion object

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @JvmField
    var uid: String? = null

    @JvmField
    var isFollowingPage: Boolean = false

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.activity_follower_relation

    fun initView() {
        ivBack.setOnClickListener {
            finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()

    }


    fun initData() {

        // uid is dereferenced with !!, so the activity throws if it is started without a uid.
        val observable = liveDataManager.videoProfile(uid!!.toString())
            .compose(bindToLifecycle())
            .compose(SchedulerProvider.observerIOMain())
        // If the code is not 0, neither the indicator nor the pager is built and the page stays
        // without tabs; a failed request is only logged.
        lifecycleSubscribe(observable, {
                if (it.code == 0) {
                    tvTitle.text = String.format(getString(R.string.name_age),
                        it.data.profile?.userName,
                        ViViProfileResult.getAge(it.data.profile!!.birthday))
                    // A missing followData puts an empty string in place of the count.
                    titleList.add(String.format(getString(R.string.count_following), it.data.followData?.followingCount ?: ""))
                    titleList.add(String.format(getString(R.string.count_followers), it.data.followData?.followersCount ?: ""))
                    // titleList must be filled before this call because getTitleView reads it by
                    // index.
                    initMagicIndicator()
                    initViewPager()
                }
            }, {
                Logger.error(it, "getUserProfile error!")
            })
    }

    fun initViewPager() {
        val adapter = Adapter(supportFragmentManager)
        adapter.addFragment(FollowersFragment.newInstance(uid!!, "following"), "Following")
        adapter.addFragment(FollowersFragment.newInstance(uid!!, "followers"), "Followers")
        vpFollow.adapter = adapter
        // Page 0 is following and page 1 is followers, so the default false flag opens on
        // followers.
        vpFollow.currentItem = if (!isFollowingPage) 1 else 0

    }

    /**
     * Setup button line.
     */
    fun initMagicIndicator() {
        magicindicator.setBackgroundResource(R.drawable.shape_followers_indicator_bg)

        val commonNavigator = CommonNavigator(this@FollowerRelationActivity)
        commonNavigator.adapter = object : CommonNavigatorAdapter(){

            // There are always two tabs, one for each entry in titleList and each pager page.
            override fun getCount(): Int = 2

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.textColor = Color.parseColor("#ffffff")
                simplePagerTitleView.clipColor = Color.parseColor("#ffffff")
                // Tapping a title switches the pager to that page, and ViewPagerHelper keeps the
                // indicator in step when swiping.
                simplePagerTitleView.setOnClickListener { vpFollow.currentItem = index }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val navigatorHeight = context!!.resources.getDimension(R.dimen.dp50)
                val borderWidth = UIUtil.dip2px(context, 0.0).toFloat()
                // With a 0dp border the line is the full 50dp navigator height, so it becomes a
                // pill with 25dp rounded corners behind the active title.
                val lineHeight = navigatorHeight - 2 * borderWidth
                indicator.lineHeight = lineHeight
                indicator.roundRadius = UIUtil.dip2px(context, 25.0).toFloat()
                indicator.yOffset = borderWidth
                // Half the indicator's measured width makes the pill as wide as one of the two
                // tabs.
                indicator.lineWidth = magicindicator.measuredWidth / 2 * 1.0f
                indicator.setColors(Color.parseColor("#FE62A7"))
                return indicator
            }
        }
        // Adjust mode spreads the two titles evenly across the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        magicindicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicindicator, vpFollow)
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both together, so
     * one position indexes a fragment and its title.
     */
    class Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val mFragments = ArrayList<BaseFragment>()

        private val mFragmentTitles = ArrayList<String>()

        fun addFragment(fragment: BaseFragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitles[position]
        }
    }


}
