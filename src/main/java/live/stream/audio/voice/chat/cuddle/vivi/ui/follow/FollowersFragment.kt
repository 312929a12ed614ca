/*
 * Shows a paged list of the users who follow, or are followed by, the user whose id is passed in,
 * and lets the viewer follow or unfollow each of them. newInstance stores uid and type in the
 * fragment arguments, onCreate reads them back, and onViewCreated wires up the adapter and starts
 * the first load. load asks getDataSourceByStatus for a page, using the op_time of the last loaded
 * row as the cursor, and moves the MultiStateView between loading, empty, content and error.
 * Adapter callbacks reach callEventCallback, which sends each user to followUser or to the
 * confirmed unFollowUser. A successful result flips that row's followed flag and redraws the row.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.kennyc.view.MultiStateView

import fm.castbox.live.model.data.info.SocialUser
import fm.castbox.live.model.data.info.SocialUserList

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_followers.*

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapLinearLayoutManager
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity

class FollowersFragment : BaseFragment() {
    @Inject lateinit var mAdapter: FollowAdapter
    @Inject lateinit var mLiveDataManager: LiveDataManager
    @Inject lateinit var mPreferencesManager: PreferencesManager
    @Inject lateinit var mEventLogger: AnalyticsReporter
    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    private var followDisposable: Disposable? = null
    private var unfollowDisposable: Disposable? = null
    /**
     * Converted with toInt() on every page request, so it must hold a numeric string or the
     * request throws NumberFormatException.
     */
    private var uid : String = ""
    /**
     * Only "following" and "followers" select a data source. onCreate replaces this default with
     * the "type" argument, or with an empty string when that key is absent.
     */
    private var type : String = "following"

    companion object {
        /**
         * The keys must match the ones onCreate reads. Because the values live in the arguments
         * Bundle, they survive when Android re-creates the fragment.
         */
        fun newInstance(uid: String, type: String): FollowersFragment {
            val fragment = FollowersFragment()
            val args = Bundle()
            args.putString("uid", uid)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            uid = it.getString("uid", "")
            type = it.getString("type", "")
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_followers
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retry from the error view goes back to loading and fetches the first page again,
        // starting from op_time 0.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)!!.findViewById<LinearLayout>(R.id.llErrorContent).setOnClickListener {
            multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING
            load()
        }
        multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING

        recyclerView.layoutManager = WrapLinearLayoutManager(context)
        // When the adapter reaches the end of the list, it requests the next page through
        // load(true).
        mAdapter.setOnLoadMoreListener({ load(true) }, recyclerView)
        mAdapter.setEnableLoadMore(true)
        recyclerView.adapter = mAdapter
        // Each user the adapter passes here is routed by its current followed flag.
        mAdapter.callEventCallback = this::callEventCallback
        load()
    }
    /**
     * A null user is ignored. A followed user goes through the unfollow confirmation, and any
     * other user is followed at once.
     */
    fun callEventCallback(user: SocialUser?, position: Int) {
        user?.let {
            if (user.followed) {
                unFollowUser(it, position)
            } else {
                followUser(it, position)
            }
        }
    }

    fun load(isLoadMore: Boolean = false) {

        // Paging cursor: the first page starts at 0, and each later page passes the last row's
        // op_time. For example, if the last row has op_time 500, the next request asks for 10 rows
        // after cursor 500.
        val op_time = if (isLoadMore) {
            mAdapter.data.last().op_time
        } else 0L

        lifecycleSubscribe(getDataSourceByStatus(isLoadMore, op_time)
                .compose(bindToLifecycle())
                .compose(SchedulerProvider.observerIOMain()),
                onNext = {
                    if (isLoadMore) {
                        // A page that comes from load-more is appended. The more flag decides
                        // whether paging stays enabled or is ended.
                        mAdapter.addData(it.list)
                        if (it.more) {
                            mAdapter.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreEnd(true)
                        }
                    } else {
                        // The first page replaces the whole list, so a retry drops earlier pages.
                        // The empty or content state is chosen from the adapter's data after that
                        // replacement.
                        mAdapter.setNewData(it.list)
                        if (!it.more) {
                            mAdapter.loadMoreEnd(true)
                        }

                        if (mAdapter.data.isEmpty()) {
                            multiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
                        } else {
                            multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
                        }
                    }
                },
                onError = {
                    if (isLoadMore) {
                        // A failed load-more only marks the footer as failed and keeps the
                        // existing rows. A failed first page shows the error view with its retry.
                        mAdapter.loadMoreFail()
                    } else {
                        multiStateView?.viewState = MultiStateView.VIEW_STATE_ERROR
                    }
                })

    }

    fun getDataSourceByStatus(isLoadMore: Boolean, op_time: Long): Observable<SocialUserList> {
        // The page size is fixed at 10. Any other type returns Observable.empty(), which emits no
        // item, so neither onNext nor onError runs.
        return when(type) {
            "following" -> mLiveDataManager.getVideoChatFollowings(uid.toInt(),op_time , 10)
            "followers" -> mLiveDataManager.getVideoChatFollowers(uid.toInt(),op_time , 10)
            else -> Observable.empty()
        }
    }


    //Follow user
    fun followUser(user: SocialUser?, position: Int) {
        // Each follow request runs to completion, so every result updates its own row.
        followDisposable = mLiveDataManager.follow(user!!.uid)
                .compose(bindToLifecycle())
                .compose(SchedulerProvider.observerIOMain())
                .subscribe({
                    // The position was captured when the callback fired. The row changes only if
                    // the server returns true, and errors go to FollowErrorConsumer.
                    if (it) {
                        mAdapter.data[position].followed = true
                        mAdapter.notifyItemChanged(position)
                    }

                }, FollowErrorConsumer)
        // The Adjust event is sent only once
        if (mPreferencesManager.adjustFollowLogged != true) {
            adjustEventLogger.trackEvent("YOUR_ADJUST_EVENT_TOKEN")
            // The check is != true, so a null preference also counts as not yet logged.
            mPreferencesManager.adjustFollowLogged = true
        }
    }

    fun unFollowUser(user: SocialUser?, position: Int) {
        // The user's name is formatted into the string resource and rendered as HTML, and a
        // missing name becomes an empty string. The unfollow request is sent only from the
        // positive button.
        LoadingDialog.LoadingDialogBuilder(context!!)
                .title(R.string.live_userinfo_unfollow_title)
                .content(Html.fromHtml(resources.getString(R.string.live_userinfo_unfollow_content, user?.name ?: "")))
                .negativeText(R.string.cancel)
                .positiveText(R.string.live_userinfo_unfollow_btn)
                .onPositive (MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                        // The dialog is dismissed before the request starts. The request runs on
                        // the io scheduler, and its result is delivered on the main thread so the
                        // adapter is updated on the UI thread.
                        unfollowDisposable = mLiveDataManager.unfollow(user!!.uid)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe ({
                                    if (it) {
                                        // This mirrors followUser: the row is cleared only on a
                                        // true result, and errors go to UnfollowErrorConsumer.
                                        mAdapter.data[position].followed = false
                                        mAdapter.notifyItemChanged(position)
                                    }

                                }, UnfollowErrorConsumer)

                })
                .build()
                .show()

    }

    /**
     * Each list type reports under its own tracking name.
     */
    override fun getTrackingName(): String {
        // For example, the full FollowersFragment class name followed by ":followers".
        return FollowersFragment::class.java.name + ":" + type
    }
}
