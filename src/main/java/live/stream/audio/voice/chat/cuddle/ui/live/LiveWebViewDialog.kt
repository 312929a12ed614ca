/*
 * Shows a web page inside a bottom-anchored dialog that fills 80% of the screen height, sends the
 * app's client and auth headers to its own host, and routes links out of the page. The url comes
 * from the arguments bundle in onCreate, and onViewCreated wires the WebView, its JavaScript
 * bridge and its clients before calling loadURL. The clickInternal flag is cleared by each loadURL
 * and set again when a page finishes, so link handling can tell redirects during loading from
 * later taps. The first load outcome is timed once from firstOpenTime, and a page reload follows
 * any account change seen between onPause and onResume.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import timber.log.Timber
import androidx.fragment.app.DialogFragment
import fm.castbox.net.NetworkUtil
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.synthetic.main.dialog_webview.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.DeepLinkParser
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.web.LinkRedirectWebViewClient
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewJsInterface
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class LiveWebViewDialog: BaseDialogFragment() {

    @Inject
    lateinit var rootStore: AccountStore
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var clickUtil: ClickThrottle
    @Inject
    lateinit var eventLogger: AnalyticsReporter
    @Inject
    lateinit var preferencesHelper: AppPreferences
    @Inject
    lateinit var preferencesManager: PreferencesManager
    @Inject
    lateinit var jumpRouter: SchemeRouter
    @Inject
    lateinit var webViewJsInterface : WebViewJsInterface
    @Inject
    @field:Named
    @JvmField
    var debug = false

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun layoutResId(): Int {
        return R.layout.dialog_webview
    }

    // Remembers the signed-in account so the page can be reloaded after an account switch
    class AccountSnapshot(account: Account?) {

        private val uid : Int = account?.uid ?: 0

        fun isSameAccount(account: Account?): Boolean = account != null && uid == account.uid
    }

    /**
     * Set in onCreate from the "url" argument and rewritten by loadURL when it lacks an http
     * prefix.
     */
    private lateinit var url: String
    private var accountSnapshot: AccountSnapshot? = null
    private var firstOpenTime: Long? = null
    /**
     * Value of the page url's "aid" query parameter; when it is empty, no impression or click
     * events are logged.
     */
    var aid: String = ""
    /**
     * False while a loadURL is in progress and true once a page reports progress 100, so a link
     * routed by jumpRouter during loading dismisses the dialog, while one routed after loading
     * leaves it open.
     */
    private var clickInternal = true

    companion object {

        /**
         * The only way shown to supply the "url" argument; onCreate reads it with non-null
         * assertions, so a dialog built without it throws there.
         */
        fun newInstance(url: String): LiveWebViewDialog {

            val fragment = LiveWebViewDialog()

            val args = Bundle()
            args.putString("url", url)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_CastBox_Live_AlertDialog_Light)
        url = arguments!!.getString("url")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() here does not return, so the setup below still runs after the error is logged.
        if (!::url.isInitialized || activity == null) {
            Timber.e("start url is null")
            dismiss()
        }
        firstOpenTime = System.currentTimeMillis()

        dialog_webview.webViewClient = mWebViewClient
        dialog_webview.webChromeClient = mWebChromeClient

        // Back steps through WebView history unless the current page is the about:blank page
        // loaded by the error handlers; then it returns false and the key event is not consumed.
        dialog_webview.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && dialog_webview.canGoBack()) {
                if ("about:blank" != dialog_webview.title) {
                    dialog_webview.goBack()
                    true
                } else {
                    false
                }
            } else false
        }

        // The bridge is initialised with the WebView before it is added under its own name, so
        // pages can call it from their first script.
        webViewJsInterface.init(dialog_webview, activity!!)
        dialog_webview.addJavascriptInterface(webViewJsInterface, webViewJsInterface.getName())
        dialog_webview.settings.apply {
            builtInZoomControls = false
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            defaultZoom = WebSettings.ZoomDensity.MEDIUM
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Remote debugging of page contents is turned on only when the injected debug flag is true
        // and the platform is KitKat or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        loadURL()

        aid = getQueryParam(url, "aid")
        if (!TextUtils.isEmpty(aid)) {
            logger.logEventWithDetail("webview_imp", aid, "")
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.bottom_animation)
            val wlp = attributes
            wlp.gravity = Gravity.BOTTOM
            wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, a 2000 px tall screen gives a 1600 px high window pinned to the bottom
            // edge at full width.
            wlp?.height = (ScreenUtil.getScreenHeight(dialog?.context) * 0.8).toInt()

            attributes = wlp
        }
    }

    private val mWebViewClient: WebViewClient = object : LinkRedirectWebViewClient() {

        override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
            dialog_progress_bar_load?.visibility = View.VISIBLE
            Timber.d("mWebViewClient onPageStarted url：%s", url)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Progress is checked because onPageFinished can arrive before the page is fully
            // loaded; only a finished load hides the spinner, re-enables clickInternal and logs
            // success.
            if (dialog_webview?.progress == 100) {
                dialog_progress_bar_load?.visibility = View.GONE
                clickInternal = true
                logLoadEvent(url, "success")
            }
            Timber.d("mWebViewClient onPageFinished url：%s", url)
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host
            val scheme = uri.scheme?: ""

            Timber.d("shouldOverrideUrlLoading url %s scheme %s host %s isClkInternalURL %s", url, scheme, host, clickInternal)
            if (!TextUtils.isEmpty(host) && activity != null) {
                // A host ending in facebook.com or twitter.com is handed to an external app or
                // browser and the dialog is dismissed.
                if (host!!.endsWith("facebook.com") || host.endsWith("twitter.com")) {
                        Navigator.openExternalUrl(requireActivity(), url)
                        dismiss()
                        return true
                    }
            }
            // Links with an unsupported scheme are swallowed
            if (!DeepLinkParser.isSupportedScheme(scheme)) {
                return true
            }
            // A click is counted only after the page has loaded, so redirects during loadURL are
            // not logged as clicks.
            if(clickInternal && !TextUtils.isEmpty(aid)) {
                logger.logEventWithDetail("webview_action", aid, "url_clk")
            }
            if(host != null && !TextUtils.isEmpty(host)) {
                // When jumpRouter does not handle the url, it is loaded in this WebView with
                // getHeaders, so the app's headers travel with it.
                val handle = jumpRouter.openUri(url, "", "webview")
                Timber.d("host.endsWith: voicehub.example %s", handle)
                if(!handle) webView.loadUrl(url, getHeaders(url))
                if(handle && !clickInternal) dismiss()
                return handle
            }
            return super.shouldOverrideUrlLoading(webView, url)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            val targetUrl = request.url.toString()
            // Here url is the dialog's page url, so HTTP errors on sub-resources such as images or
            // scripts are ignored.
            if (targetUrl != url) {
                return
            }

            val statusCode = errorResponse.statusCode
            Timber.d("onReceivedHttpError statusCode %s", statusCode)
            // Only 404 and 500 replace the page with a blank one and show the error view; its
            // retry button is hidden, so this state offers no retry.
            if (404 == statusCode || 500 == statusCode) {
                view.loadUrl("about:blank")
                if(error_view!=null){
                    error_view.visibility = View.VISIBLE

                    val videoView = error_view
                    val reLoad = videoView.findViewById<TextView>(R.id.button)
                    reLoad.visibility = View.INVISIBLE
                    val url = request.url.toString()
                    logLoadEvent(url, "fail")
                }
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Timber.d("onReceivedError errorCode %s failingUrl %s", errorCode, failingUrl)
            // Only these network-level errors show the error view; here the retry button is wired
            // to retryLoad.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_UNKNOWN) {
                view.loadUrl("about:blank")
                if(error_view!=null){
                    error_view.visibility = View.VISIBLE

                    val videoView = error_view
                    videoView.findViewById<TextView>(R.id.button).setOnClickListener { retryLoad() }
                    logLoadEvent(failingUrl, "fail")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The account is captured on every pause so onResume can compare against it.
        accountSnapshot = AccountSnapshot(rootStore.account)
    }

    override fun onResume() {
        super.onResume()
        // The snapshot is null before the first pause, so the first onResume never reloads.
        accountSnapshot?.let { snapshot ->
            if (!snapshot.isSameAccount(rootStore.account)) {
                loadURL()
            }
        }
    }

    private fun loadURL() {
        clickInternal = false
        if (!url.startsWith("http")) {
            url = "https://$url"
        }
        dialog_webview?.loadUrl(url, getHeaders(url))
        Timber.d("loadData start url: %s", url)
    }

    // Client and auth headers are only sent to the app's own host
    private fun getHeaders(url: String): Map<String, String?> {
        // Urls on other hosts, and empty or host-less urls, get an empty map, so no headers are
        // added.
        val headers = HashMap<String, String?>()
        if (!TextUtils.isEmpty(url)) {
            val host = Uri.parse(url).host
            if (!TextUtils.isEmpty(host)) {
                // Matches the bare domain or any subdomain such as api.voicehub.example; the
                // leading dot keeps a host like notvoicehub.example out.
                if (host == "voicehub.example" || host!!.endsWith(".voicehub.example")) {
                    val deviceId = rootStore.roomState.toString()
                    val account = rootStore.account
                    val uid = account.uid
                    val accessToken = account.accessToken
                    val accessSecret = account.accessSecret
                    val country = rootStore.callState.toString()
                    val countryCode = rootStore.account.countryCode
                    val abTest = rootStore.abTest.toString()
                    val UA_KEY = if (AppUtils.isViviChannel()) "X-Vivi-UA" else "X-Cuddle-UA"
                    val app = ApplicationHolder.getApplication()
                    headers[UA_KEY] = NetworkUtil.getCastboxUserAgent(app!!, deviceId, country, countryCode, uid,
                            AppUtils.getInstallChannel(preferencesHelper))

                    // X-Uid is sent only for a valid, non-anonymous account; the token and AB-test
                    // headers are sent whenever their values are non-empty.
                    if (account.isValid && !account.isAnonym)
                        headers["X-Uid"] = uid.toString() + ""

                    if (!TextUtils.isEmpty(accessToken))
                        headers["X-Access-Token"] = accessToken

                    if (!TextUtils.isEmpty(abTest))
                        headers["X-AB-Test"] = abTest

                    Timber.d("headers %s", headers.keys.toString())
                }
            }
        }
        return headers
    }

    // Reads one query parameter of the url, "" when it is missing
    private fun getQueryParam(url: String, p: String): String {
        try {
            // With no "?", indexOf gives -1 and substring(0) parses the whole url as the query.
            val paramIndex = url.indexOf("?")
            val paramStrings = HashMap<String, String>()
            for (param in url.substring(paramIndex + 1).split("&").toTypedArray()) {
                val s = param.split("=").toTypedArray()
                // Pieces without exactly one "=" are dropped, so "a=b=c" or a bare "flag" never
                // match; a repeated key keeps its last value.
                if (s.size == 2) {
                    paramStrings[s[0]] = s[1]
                }
            }
            return paramStrings[p] ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    override fun onDestroyView() {
        // The WebView is stopped and both clients are cleared before destroy, so no callbacks
        // reach this fragment's views after teardown; it is also removed from its parent before
        // destroy().
        val wv = view?.findViewById<WebView>(R.id.dialog_webview)
        if (wv != null) {
            wv.stopLoading()
            wv.webChromeClient = null
            wv.webViewClient = null
            wv.clearHistory()
            (wv.parent as? ViewGroup)?.run {
                removeAllViews()
            }
            wv.removeAllViews()
            wv.destroy()
        }

        // The bridge is released after the WebView that exposed it is destroyed.
        webViewJsInterface.onDestroy()
        super.onDestroyView()
    }

    private fun retryLoad() {
        // The error view is hidden and the spinner shown before loading again; because
        // firstOpenTime is already 0 by then, a retried load is not timed.
        error_view?.visibility = View.GONE
        dialog_progress_bar_load?.visibility = View.VISIBLE
        loadURL()
    }

    // Logs the first load result only; firstOpenTime is reset to 0 afterwards
    private fun logLoadEvent(url: String, action: String) {
        // firstOpenTime is still null only if onViewCreated never ran; 0 means an outcome was
        // already logged.
        if (firstOpenTime != null && firstOpenTime == 0L) return
        if (!TextUtils.isEmpty(url) && context != null) {
            val currentTime = System.currentTimeMillis()
            // The duration is measured from onViewCreated, e.g. an open at 1000 ms and a finish at
            // 3500 ms logs 2500 ms.
            val mDuration = currentTime - firstOpenTime!!
            // Despite the name, host holds the url's path, so the event groups loads by path
            // rather than by domain.
            val host = Uri.parse(url).path
            val isWifi = NetworkUtil.isConnectedToWifi(context!!)
            val eventParams = HashMap<String, Any>()
            // The network type is logged as "w" for Wi-Fi and "m" for any other connection.
            if (isWifi) {
                eventParams["network"] = "w"
            } else {
                eventParams["network"] = "m"
            }
            logger.logTimedEventWithParams("h5_debug", action, host, mDuration, eventParams)
            firstOpenTime = 0L
        }
    }

    /**
     * An empty chrome client still lets WebView give progress values, which onPageFinished checks.
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {}

}
