/*
 * Shows a two-product coin top-up dialog when the user lacks coins for a call or media, and runs
 * the in-app purchase for the product the user taps. The flow starts in onViewCreated: loadData
 * picks a product list from remote config (or a built-in JSON default) by `type` and by whether
 * the account has recharged before. initViewByData then asks PaymentHelper for store prices, keeps
 * the results in listChargeDetail and listProduct, and initView fills the special row from index 0
 * and the popular row from index 1. A tap on a row calls rechargeImpl, which shows progress,
 * refreshes the balance on success and opens a success dialog. The dismissal then reports to
 * disMissCallback whether the caller should close too.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson

import fm.castbox.live.model.data.account.CoinProduct
import fm.castbox.live.model.data.account.CoinProductResult

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.textview.DeleteLineTextView
import live.stream.audio.voice.chat.cuddle.util.NumberFormatUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

/**
 * Arguments from newInstance are read in onCreate, and the injected PaymentHelper must be
 * initialised in onCreateView before any price query or purchase runs.
 */
open class MatchNomoneyFragment : BaseDialogFragment() {

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mPaymentHelper: PaymentHelper

    @Inject
    lateinit var mRemoteConfig: RemoteConfig

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var castBoxEventLogger: AnalyticsReporter

    /**
     * Holds at most one loading dialog; showPruchaseProgressDialog reuses it while it is showing,
     * and every purchase outcome except CHECKING dismisses it.
     */
    private var mPurchaseProgressDialog: MaterialDialog? = null
    /**
     * Called with the bought product only after the user confirms the success dialog, right before
     * this dialog dismisses itself.
     */
    var purchaseCallBack: ((item: CoinProduct) -> Unit)? = null
    /**
     * Receives closePrent when the dialog goes away, so the caller can decide whether to close its
     * own screen as well.
     */
    var disMissCallback: ((closeParent: Boolean) -> Unit)? = null
    var title: String? = ""
    var subTitle: String? = ""
    var source: String? = ""
    /**
     * Picks the remote-config key, the impression event and the purchase source; 4 is the default,
     * and any value other than 1, 2, 3 or 5 takes the same path as 4.
     */
    var type = 4
    /**
     * Kept index-aligned with listChargeDetail and read by position in the row setup, so both
     * lists are replaced together inside the price-query callback.
     */
    var listProduct = mutableListOf<CoinProduct>()
    var listChargeDetail = mutableListOf<ChargeDetail>()
    /**
     * Starts true and is set false either by a successful purchase confirmed in the success dialog
     * or by onDismiss for types 3 and 4.
     */
    var closePrent = true

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style; the window size, gravity and dim are set later in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomAdsDialog)
        // With no arguments the fields keep their defaults, so type stays 4. When arguments exist
        // but have no "type" key, getInt returns 0, which falls into the default branch of
        // loadData.
        arguments?.let {
            title = it.getString("title")
            subTitle = it.getString("subTitle")
            type = it.getInt("type")
            source = it.getString("source")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before onViewCreated, because loadData there immediately queries store details
        // through the same helper.
        mPaymentHelper.init(activity!!)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_match_nomoney
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Products load before the titles are set; the price query is asynchronous, so the rows
        // fill in later, through initView.
        loadData()

        // Empty or null titles leave the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }
        if (!TextUtils.isEmpty(subTitle)) {
            requireView().findViewById<TextView>(R.id.tvSecondTitle).text = subTitle
        }

        // Closes without the state-loss check, so a tap after onSaveInstanceState still dismisses;
        // onDismiss still reports closePrent.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    /**
     * Each branch follows the same steps: log an impression, read a product list from a
     * remote-config key, and fall back to the embedded JSON when the value is empty. It then
     * parses the text with Gson into CoinProductResult and passes either the first-purchase or the
     * repeat-purchase list to initViewByData.
     */
    fun loadData() {
        when(type) {
            1 -> {
                castBoxEventLogger.logEventWithDetail("private_outcall_recharge_imp", source, "")

                // Types 1 and 5 log and later purchase under the caller-supplied source; types 2
                // and 4 use fixed names.
                var productInfoStr = mRemoteConfig.getString2("private_call_delay_insufficient_product")
                Timber.d("PRIVATE_CALL_INSUFFICIENT_PRODUCT=%s", productInfoStr)
                // The default JSON holds two first-purchase products and two repeat-purchase
                // products. Only the second first-purchase product has raw_price above price and
                // tag_type 1, so it is the one shown with a discount.
                if (TextUtils.isEmpty(productInfoStr)){
                    productInfoStr = "{\"list_first\":[{\"internal_product_id\":\"vivi.coin.199\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.199\",\"device_type\":\"android\",\"price\":199,\"amount\":139}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p1.png\"},{\"internal_product_id\":\"vivi.coin.299\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.299\",\"device_type\":\"android\",\"price\":299,\"raw_price\":374,\"amount\":259}],\"tag\":\"Special Offer\",\"img\":\"https://assets.example/.static/live/system/coins_p2.png\",\"tag_type\":1}],\"list_unfirst\":[{\"internal_product_id\":\"vivi.coin.499\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.499\",\"device_type\":\"android\",\"price\":499,\"raw_price\":499,\"amount\":349}],\"tag\":\"\"},{\"internal_product_id\":\"vivi.coin.999\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.999\",\"device_type\":\"android\",\"price\":999,\"amount\":699}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p3.png\"}]}"
                }
                // Gson throws on malformed JSON from remote config, and nothing here catches it.
                val list = Gson().fromJson(
                    productInfoStr,
                    CoinProductResult::class.java
                )

                // Only an explicit true selects the repeat-purchase list; a null session state or
                // a false flag gets the first-purchase list. A missing list becomes empty, and
                // initViewByData then shows nothing.
                if (mRootStore.sessionState.state?.firstRecharged == true) {
                    val coinList = list.listUnFirstProducts ?: listOf()
                    initViewByData(coinList)

                } else {
                    val coinList = list.firstProducts ?: listOf()
                    initViewByData(coinList)
                }
            }
            2 -> {
                castBoxEventLogger.logEventWithDetail("vivi_match_purchase_imp", "", "")

                // Unlike the other branches, this one logs the config value after the fallback has
                // been applied, so the log shows the JSON that is actually parsed.
                var productInfoStr = mRemoteConfig.getString2("match_call_delay_insufficient_product")
                if (TextUtils.isEmpty(productInfoStr)){
                    productInfoStr = "{\"list_first\":[{\"internal_product_id\":\"vivi.coin.199\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.199\",\"device_type\":\"android\",\"price\":199,\"amount\":139}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p1.png\"},{\"internal_product_id\":\"vivi.coin.299\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.299\",\"device_type\":\"android\",\"price\":299,\"raw_price\":374,\"amount\":259}],\"tag\":\"Special Offer\",\"img\":\"https://assets.example/.static/live/system/coins_p2.png\",\"tag_type\":1}],\"list_unfirst\":[{\"internal_product_id\":\"vivi.coin.499\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.499\",\"device_type\":\"android\",\"price\":499,\"raw_price\":499,\"amount\":349}],\"tag\":\"\"},{\"internal_product_id\":\"vivi.coin.999\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.999\",\"device_type\":\"android\",\"price\":999,\"amount\":699}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p3.png\"}]}"
                }
                Timber.d("PRIVATE_CALL_INSUFFICIENT_PRODUCT=%s", productInfoStr)

                val list = Gson().fromJson(
                    productInfoStr,
                    CoinProductResult::class.java
                )

                if (mRootStore.sessionState.state?.firstRecharged == true) {
                    val coinList = list.listUnFirstProducts ?: listOf()
                    initViewByData(coinList)

                } else {
                    val coinList = list.firstProducts ?: listOf()
                    initViewByData(coinList)
                }
            }
            // Type 3 loads no products, so both rows keep their layout state and no click handlers
            // are attached. Only the dismissal and source handling treat this type specially.
            3 -> {
            }
            5 -> {
                castBoxEventLogger.logEventWithDetail("private_media_recharge_imp", "", "")

                var productInfoStr = mRemoteConfig.getString2("private_media_insufficient_product")
                Timber.d("PRIVATE_CALL_INSUFFICIENT_PRODUCT=%s", productInfoStr)
                if (TextUtils.isEmpty(productInfoStr)){
                    productInfoStr = "{\"list_first\":[{\"internal_product_id\":\"vivi.coin.199\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.199\",\"device_type\":\"android\",\"price\":199,\"amount\":139}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p1.png\"},{\"internal_product_id\":\"vivi.coin.299\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.299\",\"device_type\":\"android\",\"price\":299,\"raw_price\":374,\"amount\":259}],\"tag\":\"Special Offer\",\"img\":\"https://assets.example/.static/live/system/coins_p2.png\",\"tag_type\":1}],\"list_unfirst\":[{\"internal_product_id\":\"vivi.coin.499\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.499\",\"device_type\":\"android\",\"price\":499,\"raw_price\":499,\"amount\":349}],\"tag\":\"\"},{\"internal_product_id\":\"vivi.coin.999\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.999\",\"device_type\":\"android\",\"price\":999,\"amount\":699}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p3.png\"}]}"
                }

                val list = Gson().fromJson(
                    productInfoStr,
                    CoinProductResult::class.java
                )

                if (mRootStore.sessionState.state?.firstRecharged == true) {
                    val coinList = list.listUnFirstProducts ?: listOf()
                    initViewByData(coinList)

                } else {
                    val coinList = list.firstProducts ?: listOf()
                    initViewByData(coinList)
                }
            }
            else -> {
                // Logs through the logger inherited from the base class, with a null source.
                logger.logEventWithDetail("private_incall_recharge_imp", null, "")

                var productInfoStr = mRemoteConfig.getString2("private_incall_delay_insufficient_product")
                Timber.d("PRIVATE_CALL_INSUFFICIENT_PRODUCT=%s", productInfoStr)
                if (TextUtils.isEmpty(productInfoStr)){
                    productInfoStr = "{\"list_first\":[{\"internal_product_id\":\"vivi.coin.199\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.199\",\"device_type\":\"android\",\"price\":199,\"amount\":139}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p1.png\"},{\"internal_product_id\":\"vivi.coin.299\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.299\",\"device_type\":\"android\",\"price\":299,\"raw_price\":374,\"amount\":259}],\"tag\":\"Special Offer\",\"img\":\"https://assets.example/.static/live/system/coins_p2.png\",\"tag_type\":1}],\"list_unfirst\":[{\"internal_product_id\":\"vivi.coin.499\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.499\",\"device_type\":\"android\",\"price\":499,\"raw_price\":499,\"amount\":349}],\"tag\":\"\"},{\"internal_product_id\":\"vivi.coin.999\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.999\",\"device_type\":\"android\",\"price\":999,\"amount\":699}],\"tag\":\"\",\"img\":\"https://assets.example/.static/live/system/coins_p3.png\"}]}"
                }

                val list = Gson().fromJson(
                    productInfoStr,
                    CoinProductResult::class.java
                )

                if (mRootStore.sessionState.state?.firstRecharged == true) {
                    val coinList = list.listUnFirstProducts ?: listOf()
                    initViewByData(coinList)

                } else {
                    val coinList = list.firstProducts ?: listOf()
                    initViewByData(coinList)
                }
            }
        }
    }

    /**
     * Turns parsed products into ChargeDetail entries, fetches store pricing for all of them in
     * one query, and only then publishes both lists and draws the rows.
     */
    fun initViewByData(coinList: List<CoinProduct>) {
        // An empty list leaves the lists and rows untouched, so the dialog shows the layout
        // defaults.
        if (coinList.isEmpty()) return

        // Each CoinProduct must carry a nested product entry; the non-null assertion throws
        // otherwise. The initial price is the catalogue price in cents, for example 199, and is
        // replaced by store micros once the query returns.
        val list: List<ChargeDetail> =
            coinList.map { ChargeDetail(it, PurchaseInfo(it.product!!.product_id, it.product!!.price, it.internal_product_id, "inapp", true)) }.toList()
        if (list.isNotEmpty()) {
            val registeredProductList = ArrayList<PurchaseInfo>()
            list.forEach {
                registeredProductList.add(it.purchaseInfo)
            }
            // The callback indexes the results by request position. It therefore needs results
            // that match the request list in order and are at least as long, or the index lookup
            // throws.
            mPaymentHelper.queryDetails(registeredProductList) {
                // After this loop, purchaseInfo.price holds micros, for example 2990000 for 2.99,
                // which is why the row setup divides that path by 1,000,000.
                list.forEachIndexed { index, chargeDetail ->
                    chargeDetail.queryResult = it[index]
                    chargeDetail.purchaseInfo.price = it[index].priceAmountMicros
                    chargeDetail.purchaseInfo.currencyCode = it[index].priceCurrencyCode
                }

                // Both lists are cleared and refilled here, inside the callback, so that position
                // N in each always refers to the same product when the rows read them.
                listChargeDetail.clear()
                listChargeDetail.addAll(list)

                listProduct.clear()
                listProduct.addAll(coinList)
                initView()
            }
        }
    }

    /**
     * Only the first two entries are drawn: index 0 into the special row and index 1 into the
     * popular row. Further entries are ignored, and with a single entry the popular row is never
     * set up.
     */
    fun initView() {
        if (listChargeDetail.isNotEmpty()) {
            listChargeDetail.forEachIndexed { index, chargeDetail ->
                when (index) {
                    1 -> {
                        initPopularProduct(chargeDetail)
                    }
                    0 -> {
                        initSpecialProduct(chargeDetail)
                    }
                }
            }
        }
    }

    /**
     * Fills the special row from a ChargeDetail and its twin in listProduct[0]. It computes a
     * numeric price for the old-price calculation and wires the row's tap to a purchase.
     */
    fun initSpecialProduct(product: ChargeDetail) {
        // tag_type 1 switches the row to the highlighted blue background with white amount text;
        // other values keep the layout styling.
        if (product.product != null && product.product.tagType == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rlSpecialOffer).setBackgroundResource(R.drawable.shape_discount_product_bg_blue)
            requireView().findViewById<TextView>(R.id.tvSpecialAmount).setTextColor(Color.WHITE)
        }

        requireView().findViewById<TextView>(R.id.tvSpecialAmount).text = product.product.product!!.amount.toString()

        var price: String? = product.queryResult?.price
        // Two sources feed the price. Without a store price string, the catalogue cents are
        // formatted as US currency (299 becomes "$2.99", priceValue 2.99). Otherwise the store
        // string is shown and priceValue is the store micros divided by 1,000,000.
        val priceValue: Float =
            if (TextUtils.isEmpty(price)) {
                val nf = NumberFormat.getCurrencyInstance(Locale.US)
                val roundPrice = nf.format((product.product.product?.price ?: 0) / 100F)
                price = roundPrice

                val priceNumber = product.product.product?.price ?: 0
                requireView().findViewById<TextView>(R.id.tvSpecialPrice).text = roundPrice

                (priceNumber).toFloat() / 100F
            } else {
                val priceNumber: Long = product.purchaseInfo.price
                requireView().findViewById<TextView>(R.id.tvSpecialPrice).text = price

                priceNumber.toFloat() / 1000000F
            }

        // The tag comes from listProduct rather than the ChargeDetail; the label is hidden when
        // the tag is empty.
        requireView().findViewById<TextView>(R.id.tvSpecialTag).text = listProduct[0].tag
        setVisibleOrGone(requireView().findViewById<TextView>(R.id.tvSpecialTag), !TextUtils.isEmpty(listProduct[0].tag))

        // A raw price of 0 means there is no reference price, so no discount is shown.
        if (product.product.product!!.rawPrice == 0) {
            requireView().findViewById<TextView>(R.id.tvSpecialDiscount).visibility = View.GONE

        } else {
            // Example: price 299 and raw_price 374 give (1 - 299/374) * 100 = 20.05, shown as
            // "20%" by "%.0f". A raw price equal to the price gives 0, which fails the check
            // below, and the discount label is left as it is.
            val discount: Double = (1 - product.product.product!!.price.toDouble() / product.product.product!!.rawPrice.toDouble()) * 100
            if (discount > 1.00) {
                requireView().findViewById<TextView>(R.id.tvSpecialDiscount).visibility = View.VISIBLE
                val tip = String.format(resources.getString(R.string.discount_off), "${String.format("%.0f", discount)}%")
                requireView().findViewById<TextView>(R.id.tvSpecialDiscount).text = tip

                try {
                    // The struck-through old price appears only for tag_type 1 and a positive
                    // price; any exception while building it hides that label rather than failing
                    // the setup.
                    if (product.product.tagType == 1 && priceValue > 0) {
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice1).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvSpecialPrice).textSize = 15.0F

                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice1).setLineColor(Color.WHITE)

                        // The current price is scaled by raw/price and rounded up to a whole unit.
                        // Example: 2.99 * 374 / 299 = 3.74, rounded up to 4.
                        val oldPrice: Number = Math.ceil((priceValue * product.product.product!!.rawPrice / product.product.product!!.price).toDouble()).toBigDecimal()
                        val oldPriceStr = NumberFormatUtils.formatDecimal(BigDecimal(oldPrice.toString()), 2)
                        // Every run of digits, separators, '|' or '*' in the displayed price
                        // string is replaced by the old price, so the currency symbol and its
                        // position stay as the store or the formatter wrote them.
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice1).text = price?.replace("[\\d|,.*]+".toRegex(), oldPriceStr.toString()) ?: ""
                    } else {
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice1).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice1).visibility = View.GONE
                }
            }
        }

        // Shows the loading dialog first, so the purchase flow starts under a visible progress
        // indicator.
        requireView().findViewById<ConstraintLayout>(R.id.clSpecialOffer).setOnClickListener {
            showPruchaseProgressDialog()
            rechargeImpl(product.purchaseInfo, product.product)
        }
    }

    /**
     * Mirrors initSpecialProduct for the second product, using listProduct[1], and additionally
     * whitens the old-price text for tag_type 1. It also makes the popular row visible and matches
     * the widths of the two price columns.
     */
    fun initPopularProduct(product: ChargeDetail) {
        if (product.product != null && product.product.tagType == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rlPopular).setBackgroundResource(R.drawable.shape_discount_product_bg_blue)
            requireView().findViewById<TextView>(R.id.tvPopularAmount).setTextColor(Color.WHITE)
            requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).setTextColor(Color.WHITE)
        }

        // The popular row is made visible only here, so it shows only when a second product was
        // loaded.
        setVisibleOrGone(requireView().findViewById<ConstraintLayout>(R.id.clPopular), true)

        requireView().findViewById<TextView>(R.id.tvPopularAmount).text = product.product.product!!.amount.toString()

        var price: String? = product.queryResult?.price
        val priceValue: Float =
            if (TextUtils.isEmpty(price)) {
                val nf = NumberFormat.getCurrencyInstance(Locale.US)
                val roundPrice = nf.format((product.product.product?.price ?: 0) / 100F)
                price = roundPrice

                val priceNumber = product.product.product?.price ?: 0
                requireView().findViewById<TextView>(R.id.tvPopularPrice).text = roundPrice

                (priceNumber).toFloat() / 100F
            } else {
                val priceNumber: Long = product.purchaseInfo.price
                requireView().findViewById<TextView>(R.id.tvPopularPrice).text = price

                priceNumber.toFloat() / 1000000F
            }

        // Relies on listProduct and listChargeDetail being index-aligned; both were filled
        // together in the price callback.
        requireView().findViewById<TextView>(R.id.tvPopularTag).text = listProduct[1].tag
        setVisibleOrGone(requireView().findViewById<TextView>(R.id.tvPopularTag), !TextUtils.isEmpty(listProduct[1].tag))

        // Same discount rule as the special row: raw price 0 hides the label, and a discount of 1%
        // or less leaves it unchanged.
        if (product.product.product!!.rawPrice == 0) {
            requireView().findViewById<TextView>(R.id.tvPopularDiscount).visibility = View.GONE

        } else {
            val discount: Double = (1 - product.product.product!!.price.toDouble() / product.product.product!!.rawPrice.toDouble()) * 100
            if (discount > 1.00) {
                requireView().findViewById<TextView>(R.id.tvPopularDiscount).visibility = View.VISIBLE

                val tip = String.format(resources.getString(R.string.discount_off), "${String.format("%.0f", discount)}%")
                requireView().findViewById<TextView>(R.id.tvPopularDiscount).text = tip

                try {
                    // Same old-price logic as the special row, rounding the scaled price up to a
                    // whole unit, here writing into the second struck-through label.
                    if (product.product.tagType == 1 && priceValue > 0) {
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvPopularPrice).textSize = 15.0F

                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).setLineColor(Color.WHITE)

                        val oldPrice: Number = Math.ceil((priceValue * product.product.product!!.rawPrice / product.product.product!!.price).toDouble()).toBigDecimal()
                        val oldPriceStr = NumberFormatUtils.formatDecimal(BigDecimal(oldPrice.toString()), 2)
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).text = price?.replace("[\\d|,.*]+".toRegex(), oldPriceStr.toString()) ?: ""
                    } else {
                        requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    requireView().findViewById<DeleteLineTextView>(R.id.tvOldPrice2).visibility = View.GONE
                }
            }
        }

        // Give both price columns the width of the wider one
        val priceView = requireView().findViewById<LinearLayout>(R.id.llPopularPrice)
        // Runs after a 300 ms delay because a view reports a width of 0 until it has been laid
        // out.
        priceView?.postDelayed({
            // The nullable view lookup skips the resize when the fragment no longer has a view, or
            // when the special price column is absent, by the time the runnable fires.
            if (view?.findViewById<LinearLayout>(R.id.llSpecialPrice) != null) {
                if (requireView().findViewById<LinearLayout>(R.id.llSpecialPrice).width >=
                    requireView().findViewById<LinearLayout>(R.id.llPopularPrice).width
                ) {

                    val layoutParams = requireView().findViewById<LinearLayout>(R.id.llPopularPrice).layoutParams
                    layoutParams.width = requireView().findViewById<LinearLayout>(R.id.llSpecialPrice).width
                    requireView().findViewById<LinearLayout>(R.id.llPopularPrice).layoutParams = layoutParams

                } else {
                    val layoutParams = requireView().findViewById<LinearLayout>(R.id.llSpecialPrice).layoutParams
                    layoutParams.width = requireView().findViewById<LinearLayout>(R.id.llPopularPrice).width
                    requireView().findViewById<LinearLayout>(R.id.llSpecialPrice).layoutParams = layoutParams
                }
            }
        }, 300)

        // Like the special row, it captures this product's PurchaseInfo, which by now carries the
        // queried micros price and currency code.
        requireView().findViewById<ConstraintLayout>(R.id.clPopular).setOnClickListener {
            showPruchaseProgressDialog()
            rechargeImpl(product.purchaseInfo, product.product)
        }
    }

    /**
     * Starts the store purchase for one product and reacts to each result code PaymentHelper
     * reports through the callback.
     */
    private fun rechargeImpl(chargeResult: PurchaseInfo, product: CoinProduct) {
        // Names the purchase source: types 1 and 5 pass the caller's source, and a null source
        // becomes "unknow" below. Types 2, 3 and 4 use fixed page names, and any other type uses
        // the name for type 4.
        val from =
            when (type) {
                1 -> source
                2 -> "vivi_match_call_delay_insufficient_page"
                3 -> "vivi_video_room_not_enough_coins_page"
                5 -> source
                4 -> "vivi_private_incall_delay_insufficient_page"
                else -> "vivi_private_incall_delay_insufficient_page"
            }

        Timber.d("recharge: rechargeImpl")
        mPaymentHelper.onClickPurchase(chargeResult, from ?: "unknow") { result, msg ->
            Timber.d("recharge: rechargeImpl -- $result $msg")
            when (result) {
                // On success the balance is refreshed, progress is dismissed and the success
                // dialog is shown on the child fragment manager, so it lives inside this dialog.
                PurchaseResultCode.OK -> {
                    // The returned subscription is not kept, so the refresh runs independently of
                    // this dialog's lifecycle.
                    mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()

                    mPurchaseProgressDialog?.dismiss()
                    val vipDialog = RechargedSuccessDialog.newInstance(product).apply {
                        // Confirming the success dialog sets closePrent to false before
                        // dismissing, so onDismiss tells the caller not to close its own screen.
                        purchaseCallBack = {
                            this@MatchNomoneyFragment.closePrent = false
                            this@MatchNomoneyFragment.purchaseCallBack?.invoke(product)
                            this@MatchNomoneyFragment.dismiss()
                        }
                    }
                    vipDialog.show(childFragmentManager, "recharged success")
                }

                // While the purchase is being verified, the progress dialog is shown again if
                // needed and cannot be cancelled by back press or an outside touch.
                PurchaseResultCode.CHECKING -> {
                    showPruchaseProgressDialog()

                    mPurchaseProgressDialog?.setCancelable(false)
                    mPurchaseProgressDialog?.setCanceledOnTouchOutside(false)
                }

                // Both failure codes dismiss progress and show a toast, leaving this dialog open
                // so the user can try again.
                PurchaseResultCode.FAILED -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_purchase_failed)
                }

                PurchaseResultCode.CHECKING_ERROR -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_now_failed)
                }
            }
        }
    }

    /**
     * Skips creation while a dialog is already showing, so repeated taps or a CHECKING callback do
     * not stack several loading dialogs.
     */
    private fun showPruchaseProgressDialog() {
        if (mPurchaseProgressDialog?.isShowing == true) {
            return
        }
        mPurchaseProgressDialog = LoadingDialog.LoadingDialogBuilder(context!!)
            .content(R.string.loading)
            .progress(true, 0)
            .build()
        mPurchaseProgressDialog?.show()
    }

    override fun dismiss() {
        Timber.d("------dismiss")
        super.dismiss()
    }

    /**
     * Types 3 and 4 always report false; other types report true unless a confirmed purchase
     * cleared closePrent. The callback runs before the superclass handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        Timber.d("------onDismiss")
        if (type == 4 || type == 3) {
            closePrent = false
        }
        disMissCallback?.invoke(closePrent)
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        // Releases the payment helper that onCreateView initialised.
        mPaymentHelper.onDestroy()
        super.onDestroy()
    }

    /**
     * Window attributes are applied in onStart, once the dialog's window exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                // Removes the background dim and makes the dialog 80% of the screen width with its
                // height wrapping the content, centred. For example, a 1080 px wide screen gives
                // 864 px.
                lp.dimAmount = 0F
                lp.width = (ScreenUtil.getScreenWidth(window.context) * 0.8F).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setGravity(Gravity.CENTER)
            }
        }
    }

    companion object {
        /**
         * Every value goes into the arguments bundle so that onCreate can read it back. A null
         * type is stored as 4, so a fragment built here never reaches the getInt default of 0.
         */
        fun newInstance(title: String? = "", subTitle: String? = "", type: Int? = 4, source: String? = "") = MatchNomoneyFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("subTitle", subTitle)
                putInt("type", type ?: 4)
                putString("source", source)
            }
        }
    }
}
