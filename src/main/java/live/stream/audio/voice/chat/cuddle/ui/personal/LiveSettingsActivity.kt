/*
 * Runs the account settings screen. It wires clickable rows to navigation, a contact dialog, a
 * store rating link, a logout flow and a hidden debug entry on the version label. Confirming
 * logout sets clickLogout and either revokes Google access first or goes straight to
 * customApiLogout, which dispatches a logout action to the account store. The account observer
 * started in onCreate then sees the account leave real-login state. Because clickLogout is set, it
 * clears the session, finishes every stacked activity and kills the process two seconds later. The
 * contact option zips log files on an IO thread and passes the archive path to an email intent.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiver
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.main.LogoutEvent
import live.stream.audio.voice.chat.cuddle.ui.personal.login.GoogleSignInHelper
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.ThemedProgressDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.ui.session.SessionHelper

class LiveSettingsActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun layoutResId() = R.layout.activity_live_settings

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var googleSignIn: GoogleSignInHelper

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var mJournalManager: ZipArchiver

    @Inject
    internal lateinit var rxEventBus: EventBus

    /**
     * Created on the first non-device logout and reused on later attempts, so the spinner is built
     * at most once per activity instance.
     */
    private var progressDialog: ThemedProgressDialog? = null
    /**
     * Set only when the user confirms logout here; the account observer ignores logged-out
     * accounts unless this is true.
     */
    private var clickLogout = false
    /**
     * Limits the logo margin adjustment in onWindowFocusChanged to the first focus gain.
     */
    private var isInit = false
    /**
     * Main-looper handler used to delay the post-logout teardown by two seconds.
     */
    internal var handler = Handler(Looper.getMainLooper())

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this) as Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        initStore()
    }

    private fun initStore() {

        // Emissions are moved to the main thread because the handler post, session clearing and
        // activity finishing below touch UI state.
        val observable = accountStore.observeAccount()
            .observeOn(AndroidSchedulers.mainThread())
        lifecycleSubscribe(observable, {
            if (it == null) return@lifecycleSubscribe
            timber.log.Timber.d("account %s", it.toString())
            // Only a confirmed logout from this screen gets past this check; an account still
            // really logged in, or one seen without clickLogout, is ignored.
            if (!it.isRealLogin && clickLogout) {
                // Runs two seconds after the logged-out state arrives, so the work already started
                // in customApiLogout has that long before the process dies.
                handler.postDelayed({
                    SessionHelper.clearSession(preferencesHelper, preferencesManager)
                    handleGoogleRemoveAccessDestroy()
                    finishAllActivity()
                    clickLogout = false
                    // Killing the process after finishing every activity means the next launch
                    // starts fresh, with no in-memory state left from the old account.
                    Process.killProcess(Process.myPid())
                }, 2000)
            }
        }, {
            timber.log.Timber.d("err %s", it.message)
        })

    }

    /**
     * Calls finish on every activity held by ActivityStack, skipping null entries.
     */
    private fun finishAllActivity() {
        val activityStack = ActivityStack.getInstance()
        activityStack.getActivities()
            .forEach {
                it?.finish()
            }

    }


    private fun initView() {
        setTitle(getString(R.string.settings))

        findViewById<LinearLayout>(R.id.settings_block_list).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.settings_notifications).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.settings_contact_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_share_cuddle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_rate_us).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.settings_logout).setOnClickListener(this)
        findViewById<TextView>(R.id.settings_version).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_follow_us_on_instagram).setOnClickListener(this)

        findViewById<TextView>(R.id.settings_version).text = AppUtils.getVersionName(this) ?: ""
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Sizes and positions are read here, once the window has focus after layout; isInit keeps
        // later focus changes from moving the logo again.
        if (hasFocus && !isInit) {
            val height = findViewById<NestedScrollView>(R.id.setting_nsv).height
            val height1 = findViewById<RelativeLayout>(R.id.settings_rl_logo).height
            val top = findViewById<RelativeLayout>(R.id.settings_rl_logo).top
            val layoutParams = findViewById<RelativeLayout>(R.id.settings_rl_logo).layoutParams

            if (layoutParams is LinearLayout.LayoutParams) {
                // If the space below the logo's top exceeds 100dp plus its height, the top margin
                // fills the gap and leaves 50dp below. Example with 1dp = 3px: a scroll height of
                // 1600, a top of 1000 and a logo height of 200 give 600 > 300 + 200. The top
                // margin is then 1600 - 1000 - 200 - 150 = 250.
                if (height - top > ScreenUtil.dpToPx(100f) + height1) {
                    layoutParams.setMargins(
                        0,
                        height - top - height1 - ScreenUtil.dpToPx(50f),
                        0,
                        ScreenUtil.dpToPx(50f)
                    )
                } else {
                    // Not enough room, so fixed 50dp margins above and below.
                    layoutParams.setMargins(0, ScreenUtil.dpToPx(50f), 0, ScreenUtil.dpToPx(50f))
                }

                findViewById<RelativeLayout>(R.id.settings_rl_logo).layoutParams = layoutParams
            }

            isInit = true
        }

        // Every focus change, including a return from another screen, resets the hidden debug
        // counter to its full value.
        openDebugClickCount = COUNT
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settings_block_list -> {
                Navigator.openBlockList(accountStore.account.uid)
            }
            R.id.settings_notifications -> {
                Navigator.openNotificationSettings()
            }
            R.id.settings_contact_us -> {
                contactUs()
            }
            R.id.setting_share_cuddle -> {
                share()
            }
            R.id.setting_rate_us -> {
                AppUtils.gotoGooglePlayMarket(this)
            }
            R.id.settings_logout -> {
                logout()
            }
            R.id.settings_version -> {

                // The first tap of a series starts a ten-second timer that restores the counter.
                // Ten taps inside that window take it from 10 to 0 and open the debug screen. Taps
                // past zero keep opening it until the timer or a focus change resets it.
                if (openDebugClickCount == COUNT) {
                    Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        openDebugClickCount = COUNT
                    }
                }
                openDebugClickCount--
                // 10 秒时间后可以重置 count

                if (openDebugClickCount <= 0) {
                    Navigator.openDebug()
                }
            }
            R.id.setting_follow_us_on_instagram -> {
                onGotoInstagram()
            }
        }
    }


    private fun contactUs() {
        //联系我们 窗口
        LoadingDialog.LoadingDialogBuilder(this)
            .title(R.string.settings_contact_us)
            .items(R.array.dialog_contact_us)
            .itemsCallbackSingleChoice(-1, ContactOptionListener())
            .show()
    }

    /**
     * A non-empty zip path sends the archive as an attachment. An empty path, which is what a
     * failed or null zip produces, falls back to a mailto intent with no attachment.
     */
    private fun reportIssue(zipFilePath: String) {
        val intent: Intent

        if (zipFilePath.isNotEmpty()) {
            val file = File(zipFilePath)

            intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(engine.getString("email_address")))
            // set a zip file
            var uri = Uri.fromFile(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    applicationContext,
                    applicationContext.packageName + ".provider",
                    file
                )
            }

            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "application/octet-stream"
            // Lets the receiving mail app read the content URI for the attachment.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:${engine.getString("email_address")}")
        }

        // The subject looks like "Feedback - AppName(A1.2.3👑)" for a premium user, without the
        // crown otherwise; it uses the base version name, not the full one.
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            String.format(
                "%s - %s(A%s%s)",
                getString(R.string.email_feedback),
                getString(R.string.app_name),
                AppUtils.getBaseVersionName(this),
                if (localStorage.isPremium) "👑" else ""
            )
        )

        // The body holds device info, full version, uid, device token and the messaging auto-init
        // flag, joined by " - ". Then come a "---" line and a blank line for the user's text.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            String.format(
                "%s - v%s - %s - %s - %s\r\n---\r\n\r\n",
                AppUtils.getDeviceInfo(),
                AppUtils.getVersionName(this),
                accountStore.account.uid,
                localStorage.deviceToken,
                FirebaseMessaging.getInstance().isAutoInitEnabled
            )
        )

        // If no app can take the intent, the exception is only logged.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.about_mail)))
        } catch (e: ActivityNotFoundException) {
            timber.log.Timber.e("Email can't be sent due to device problem")
        }
    }

    /**
     * Index 0 emails the logs and index 1 opens a web page with more contact ways; returning true
     * accepts the selection.
     */
    private inner class ContactOptionListener : MaterialDialog.ListCallbackSingleChoice {
        override fun onSelection(
            dialog: MaterialDialog,
            view: View,
            i: Int,
            charSequence: CharSequence?
        ): Boolean {
            when (i) {
                0 -> {
                    // The spinner stays up while the logs are zipped, and both the success and
                    // error callbacks dismiss it.
                    val progressDialog = LoadingDialog.LoadingDialogBuilder(this@LiveSettingsActivity)
                        .content(R.string.loading)
                        .progress(true, 0)
                        .build()
                        .apply {
                            show()
                        }

                    // Collects two SDK logs from the external files directory, only when that
                    // directory is available, and two from the cache journals folder, then zips
                    // them. A null zip result becomes an empty path, which reportIssue treats as
                    // no attachment.
                    val observable = Observable.fromCallable(Callable {
                        val fileNames: MutableList<File> = mutableListOf()

                        this@LiveSettingsActivity.getExternalFilesDir("rong_log")?.absolutePath?.let {
                            fileNames.add(File("$it/rong_sdk.log"))
                            fileNames.add(File("$it/rong_sdk_crash.log"))
                        }
                        fileNames.add(File("${this@LiveSettingsActivity.cacheDir.absolutePath}/Cuddle/journals/agorasdk.log"))
                        fileNames.add(File("${this@LiveSettingsActivity.cacheDir.absolutePath}/Cuddle/journals/agorasdk_1.log"))

                        return@Callable mJournalManager.zip(fileNames.toList())?.absolutePath ?: ""
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    // On error the stack trace is printed and no email is opened.
                    this@LiveSettingsActivity.lifecycleSubscribe(
                        observable,
                        function = {
                            progressDialog.dismiss()

                            reportIssue(it)
                        },
                        error = {
                            it.printStackTrace()

                            progressDialog.dismiss()
                        })

                }
                1 -> Navigator.openWebPage(resources.getString(R.string.settings_contact_us_more_ways), "", "")
            }
            return true
        }
    }

    /**
     * A device account is sent to the login page instead of being logged out. Any other account
     * gets a confirmation dialog whose positive button starts the logout.
     */
    private fun logout() {
        // 登录账号如果是设备账号 跳转到 登录页面
        if (SessionHelper.isDeviceAccount(accountStore.account)) {
            Navigator.openLoginPage()
        } else {

            if (progressDialog == null) {
                progressDialog = ThemedProgressDialog(this)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setMessage(getString(R.string.account_logout))
            }
            timber.log.Timber.d("onLogout")
            LoadingDialog.LoadingDialogBuilder(this)
                .title(R.string.account_logout)
                .content(R.string.account_logout_msg)
                .negativeText(R.string.cancel)
                .positiveText(R.string.account_logout)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {


                        val account = accountStore.account

                        // Set before either logout path runs, since the store observer acts on the
                        // logged-out account only while this is true.
                        clickLogout = true
                        if (progressDialog?.isShowing != true) {
                            progressDialog?.show()
                        }

                        // 如果是google登陆 先调用google logout，在调用自定义的登陆
                        if (account != null && !TextUtils.isEmpty(account.provider) && "google" == account
                                .provider
                        ) {
                            // For Google accounts, customApiLogout runs later from the revoke
                            // callback, whatever the revoke status. Other providers, or a null
                            // account, log out directly below.
                            googleRemoveAccess()
                        } else {
                            customApiLogout()
                        }
                    }
                })
                .build()
                .show()


            // Logged when the confirmation dialog is shown, before the user picks either button.
            errorLogger.logEventWithDetail("logout", "", "")
        }
    }

    /**
     * Revocation and the custom logout happen in onConnected, so nothing further runs if the
     * client never connects.
     */
    private fun googleRemoveAccess() {
        timber.log.Timber.d("googleLogout")
        googleSignIn.connect(this, null)
        googleSignIn.googleApiClient.connect()
        googleSignIn.googleApiClient.registerConnectionCallbacks(connectionCallbacks)
    }

    private fun customApiLogout() {
        timber.log.Timber.d("jdoe loginOrUpdateDevice success")

        val account = accountStore.account
        // A null account gives an empty uid string.
        val uid = if (account == null) "" else "" + account.uid
        val map = HashMap<String, String>()
        map["uid"] = uid
        timber.log.Timber.d("onLogout uid %s", map.toString())
        // The store middleware carries out the logout request, and subscribe() starts it with no
        // result or error handling here. The observer in initStore waits for the account to leave
        // real-login state.
        accountStore.dispatch(
            AccountReducer.LogoutMiddleware(
                mDataManager,
                map
            )
        )
            .subscribe()

        rxEventBus.post(LogoutEvent())

        analyticsLogger.logEvent("logout", "")
    }

    /**
     * Kept in a field so the same instance can be unregistered in handleGoogleRemoveAccessDestroy.
     */
    private val connectionCallbacks: GoogleApiClient.ConnectionCallbacks =
        object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: Bundle?) {
                timber.log.Timber.d("Google API Client onConnected")
                if (googleSignIn.googleApiClient.isConnected) {
                    timber.log.Timber.d("Google API Client Logout...")
                    // The result callback only logs the status, then runs customApiLogout whether
                    // or not the revoke succeeded.
                    Auth.GoogleSignInApi.revokeAccess(googleSignIn.googleApiClient)
                        .setResultCallback(object : ResultCallback<Status> {
                            override fun onResult(status: Status) {
                                handleLogoutResult(status)
                            }

                            private fun handleLogoutResult(status: Status) {
                                timber.log.Timber.d(
                                    "google logout isSuccess %s result %s",
                                    status.isSuccess,
                                    status.statusMessage
                                )
                                customApiLogout()
                            }
                        })
                }
            }

            // A suspended connection is only logged; the logout waits for a later onConnected
            // while clickLogout stays set.
            override fun onConnectionSuspended(cause: Int) {
                timber.log.Timber.d("Google API Client Connection Suspended")
            }
        }

    /**
     * Called from the delayed teardown to unregister callbacks, stop auto-management and
     * disconnect before the process is killed.
     */
    private fun handleGoogleRemoveAccessDestroy() {
        if (googleSignIn.googleApiClient != null) {
            googleSignIn.googleApiClient.unregisterConnectionCallbacks(connectionCallbacks)
            googleSignIn.googleApiClient.stopAutoManage(this)
            googleSignIn.googleApiClient.disconnect()
        }
    }

    private fun share() {
    }

    /**
     * Tries an external app that can view the address; if starting it throws, the same address
     * opens in the in-app web page.
     */
    private fun onGotoInstagram() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://social.example/appaccount/")
            )
            startActivity(intent)
        } catch (e: Exception) {
            Navigator.openWebPage("https://social.example/appaccount/", "", "")
        }
    }

    /**
     * Number of taps on the version label needed to open the debug screen. It is declared before
     * the counter so that it is initialized first.
     */
    private val COUNT = 10
    private var openDebugClickCount = COUNT
}
