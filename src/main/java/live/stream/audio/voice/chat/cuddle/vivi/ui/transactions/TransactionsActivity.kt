/*
 * Shows one type of transactions as a month-grouped list that reloads on pull-to-refresh or error
 * retry, and adds pages as the user scrolls. initView connects these triggers to loadData.
 * loadData requests a page from mLiveDataManager and either replaces or extends list, the list the
 * adapter displays. buildSectionList turns each page into month header rows and item rows. It
 * keeps the last month shown in the header field, so a page that continues that month adds no
 * second header.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.transactions

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kennyc.view.MultiStateView

import fm.castbox.live.model.data.account.Transactions

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_transactions.*

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapLinearLayoutManager
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider

import org.apache.commons.lang3.time.DateFormatUtils

class TransactionsActivity : KtBaseActivity() {

    /**
     * Passed to viviTransactions as the transaction type. Only "gold" and "coin" set a title; any
     * other value leaves the title as the layout has it.
     */
    @JvmField
    var type: String? = "gold"

    /**
     * The same list object is given to the adapter, so any change here must be followed by a
     * notify call to show up.
     */
    var list = mutableListOf<TransactionsSection>()
    lateinit var adapter: TransactinsAdapter
    /**
     * Month label of the last header row added. It persists across load-more pages and is reset
     * only on a full reload.
     */
    var header: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int {
        return R.layout.activity_transactions
    }


    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    fun initData() {
        if (type == "gold") {
            tvTitle.text = resources.getString(R.string.gold_transactions)
        } else if (type == "coin") {
            tvTitle.text = resources.getString(R.string.coin_transactions)
        }
        ivBack.setOnClickListener { finish() }
    }

    fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_app_color)
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }
        // The spinner starts off; the first load shows the multi-state loading view instead.
        swipeRefreshLayout.isRefreshing = false
        // Retry from the error screen goes back to the loading state and reloads from the first
        // page.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)!!
                .findViewById<LinearLayout>(R.id.llErrorContent).setOnClickListener {
                    multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING
                    loadData()
                }
        multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING

        adapter = TransactinsAdapter(R.layout.item_transactions, R.layout.item_transactions_header, list)
        recyclerView.layoutManager = WrapLinearLayoutManager(this)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadData(true)
        }, recyclerView)
        adapter.setEnableLoadMore(true)
        recyclerView.adapter = adapter

        loadData()
    }

    fun loadData(isLoadMore: Boolean = false) {
        // Hides the refresh spinner after 2 seconds whether or not the request has finished. The
        // safe call leaves it alone if the view is null by then.
        swipeRefreshLayout.postDelayed({ swipeRefreshLayout?.isRefreshing = false }, 2000)
        // skip is null for a full reload or when list has no item rows. Header rows carry no
        // transaction, so they are passed over.
        val observable = mLiveDataManager
                // A next page starts after the time of the last transaction shown.
                .viviTransactions(type, skip = if (isLoadMore) list.lastOrNull { !it.isHeader }?.t?.time else null)
                .compose(bindToLifecycle<Result<Transactions>>())
                .compose(SchedulerProvider.observerIOMain())
        lifecycleSubscribe(observable, {
            // Only code 0 is handled as data. A non-zero code on a full reload leaves the current
            // view state as it is.
            if (it.code == 0) {
                if (isLoadMore) {
                    if (it.data.lists.isNotEmpty()) {
                        list.addAll(buildSectionList(it.data))
                        adapter.notifyDataSetChanged()
                    }
                    // more decides whether the adapter offers another page. loadMoreEnd(true)
                    // stops further load-more calls.
                    if (it.data.more!!) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd(true)
                    }
                } else {
                    // Clearing header first makes the first item of the new page always get a
                    // header row.
                    header = ""
                    list.clear()
                    if (it.data.lists.isNotEmpty()) {
                        list.addAll(buildSectionList(it.data))
                        adapter.notifyDataSetChanged()
                    }
                    if (!it.data.more!!) {
                        adapter.loadMoreEnd(true)
                    }
                    if (adapter.data.isEmpty()) {
                        multiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
                    } else {
                        multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
                    }
                }
            } else if (isLoadMore) {
                adapter.loadMoreFail()
            }

        }, {
            // A failed request shows a retry footer on load-more, and the full error view on a
            // full reload.
            if (isLoadMore) {
                adapter.loadMoreFail()
            } else {
                multiStateView?.viewState = MultiStateView.VIEW_STATE_ERROR
            }
        })
    }

    // Groups the transactions under a header per month ("M/yyyy")
    private fun buildSectionList(transactions: Transactions): List<TransactionsSection> {
        // For items from months A, A, B with header empty, this yields header A, item, item,
        // header B, item. If header already holds A from the previous page, the leading header A
        // is skipped.
        val lists = transactions.lists
        val listSection = mutableListOf<TransactionsSection>()
        lists.forEach {
            try {
                val timestamp = DateFormatUtils.format(it.time, "M/yyyy")
                val section = if (TextUtils.isEmpty(header)) {
                    header = timestamp
                    listSection.add(TransactionsSection(true, header))
                    TransactionsSection(it)
                } else if (timestamp == header) {
                    TransactionsSection(it)
                } else {
                    header = timestamp
                    listSection.add(TransactionsSection(true, header))
                    TransactionsSection(it)
                }
                listSection.add(section)
            } catch (e: Exception) {
                listSection.add(TransactionsSection(true, ""))
            }
        }
        return listSection.toList()
    }

}
