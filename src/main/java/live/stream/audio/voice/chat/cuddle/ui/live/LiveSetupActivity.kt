/*
 * Lets a host edit a live room's name, notice, tag, cover, background theme and explicit and
 * multi-host flags, then saves the room and starts the broadcast. The draft comes from a room
 * cached in preferences, or from the server when nothing is cached, and is cached again on back
 * press and after a successful start. Starting follows a fixed chain: permission check, network
 * and sensitive-word checks, an optional cover upload, a room update or creation, fetching the
 * room id if it is missing, the start call, a final room reload, then navigation to the live room.
 * The confirm button's enabled state is recomputed in onCreateOptionsMenu, so every edit that
 * affects it calls invalidateOptionsMenu.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.kennyc.view.MultiStateView
import com.yalantis.ucrop.UCrop
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.room.RoomTheme
import fm.castbox.live.model.log.LiveLog
import fm.castbox.net.NetworkUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_live_room_setup.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.bubble.showBubble
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.bubble.BubblePopup
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapLinearLayoutManager
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.KeyboardUtils
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.upload.UploadFileRequestBody
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import app.log.Logger

/**
 * Handles its own clicks through View.OnClickListener, and every click first has to pass the
 * mClickUtil throttle.
 */
class LiveSetupActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * True while the go-to-settings permission dialog is showing; isPermissionChecked returns
     * early while it is set, so repeated confirm taps do not stack dialogs. It is cleared again on
     * cancel or dismiss.
     */
    private var mPermissionDialogShow = false

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var mLiveManager: LiveManager

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mClickUtil: ClickThrottle

    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var jumpRouter: SchemeRouter

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    /**
     * Holds the chosen background URL in mSelectedPic; onCreate sets the onChangeThemeCallback
     * that applies it to the screen.
     */
    @Inject
    lateinit var mThemeAdapter: ThemeAdapter

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    lateinit var sensitiveWordsFilter: SensitiveWordsFilter
    /**
     * The draft room. It stays null until the cache or the server supplies one, or until
     * onBackPressed creates one, and startLive needs its id.
     */
    private var mRoomInfo: Room? = null
    /**
     * URI of a freshly cropped cover. When set, updateRoom uploads this file instead of reusing
     * the room's stored coverUrl.
     */
    private var mPicImageFileUri: Uri? = null
    /**
     * Kept so that startLive can dispose a previous chain before it starts a new one.
     */
    private var startLiveDisposable: Disposable? = null
    /**
     * Pending result for isPermissionChecked. It is stored because the answer arrives later in
     * onRequestPermissionsResult, and it is invoked with true when all permissions are granted or
     * with false when the settings dialog is canceled.
     */
    private var mPermissionCallBack: ((isSuccess: Boolean) -> Unit)? = null
    /**
     * Matched in onRequestPermissionsResult so that only this screen's request is handled.
     */
    private val REQUEST_CODE_REQUEST_PERMISSIONS = 123
    override fun layoutResId(): Int = R.layout.activity_live_room_setup

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.setStatusBarTransparent(this, false)
        ScreenUtil.setImmersive(this)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        root_view.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0)
        pic.setOnClickListener(this)
        buttonConfirm.setOnClickListener(this)
        tagView.setOnClickListener(this)
        explicit.setOnClickListener(this)
        multi_host.setOnClickListener(this)
        live_name.setOnKeyListener(nameKeyListener)
        live_name.requestFocus()
        live_name_count.text = getString(R.string.live_edit_room_info_name_count, "0")
        live_desc_count.text = getString(R.string.live_edit_room_info_desc_count, "0")
        live_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                live_name_count.text = getString(R.string.live_edit_room_info_name_count, s.length.toString())
                // The name font shrinks once it is longer than 10 characters: 10 characters stay
                // at 20F, and 11 switch to 16F. refreshUI applies the same rule.
                live_name.textSize = if (live_name.length() > 10) 16F else 20F
                // Forces onCreateOptionsMenu to run again so that the confirm button reflects the
                // new name.
                invalidateOptionsMenu()
            }

            override fun afterTextChanged(s: Editable?) {
                // Hands the field to sensitiveWordsFilter after every edit; startLive later checks
                // the same view with containsFilter.
                sensitiveWordsFilter.removeFontLable(live_name)
            }
        })
        live_desc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                live_desc_count.text = getString(R.string.live_edit_room_info_desc_count, s.length.toString())
                invalidateOptionsMenu()
            }

            override fun afterTextChanged(s: Editable?) {
                sensitiveWordsFilter.removeFontLable(live_desc)
            }
        })
        img_list.layoutManager = WrapLinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        img_list.adapter = mThemeAdapter
        // An empty URL restores the default bg_room drawable. Any other URL is loaded by Glide and
        // set as the root background, and because onLoadCleared does nothing, the old background
        // stays until the new one is ready.
        mThemeAdapter.onChangeThemeCallback = object : Function1<String, Unit> {
            override fun invoke(t: String) {
                if (t.isEmpty()) {
                    root_view.background = getDrawable(R.drawable.bg_room)
                } else {

                    with(GlideHelper.with(this@LiveSetupActivity).load(t)) {
                        // The target is sized to the screen's width and height, so the image is
                        // loaded at full-screen size.
                        this.into(object : CustomTarget<Drawable>(ScreenUtil.getScreenWidth(this@LiveSetupActivity),
                                ScreenUtil.getScreenHeight(this@LiveSetupActivity)) {

                            override fun onResourceReady(resource: Drawable,
                                    transition: Transition<in Drawable>?) {
                                root_view.background = resource
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    }
                }
            }
        }
        // Uses the cached draft when there is one. Otherwise the screen shows a loading state and
        // fetches the user's own room from the server.
        mRoomInfo = mPreferencesManager.getLiveSetup()
        if (mRoomInfo == null) {
            root_view.background = getDrawable(R.drawable.bg_room)
            with(multiStateView) {
                viewState = MultiStateView.VIEW_STATE_LOADING
            }
            mLiveDataManager.getSelfRoom()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        mRoomInfo = result.data
                        // Caches the fetched room, so the next visit takes the cached branch and
                        // makes no request.
                        mPreferencesManager.updateLiveSetup(mRoomInfo)
                        refreshUI()
                        live_name.requestFocus()
                        invalidateOptionsMenu()
                        with(multiStateView) {
                            viewState = MultiStateView.VIEW_STATE_CONTENT
                        }
                    }, roomLoadErrorHandler
                    )
        } else {
            refreshUI()
            invalidateOptionsMenu()
            with(multiStateView) {
                viewState = MultiStateView.VIEW_STATE_CONTENT
            }
        }

        // The theme list comes from the config string "rm_theme_list" and is parsed by
        // themeListMapper. On error, the adapter is updated with no arguments.
        lifecycleSubscribe(
                engine.observeConfigString("rm_theme_list")
                        .map(themeListMapper)
                        .observeOn(
                                AndroidSchedulers.mainThread()), { bgUrlList -> mThemeAdapter.updateData(ArrayList(bgUrlList))
        }, { t ->
            mThemeAdapter.updateData()
            t.printStackTrace()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu whose close item finishes the activity in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_live_appointment, menu)
        buttonConfirm?.apply {
            // Confirm is enabled only when three conditions all hold: the name is non-blank after
            // trimming (a null name counts as blank through the != false test), a cover exists as
            // either a cropped URI or a stored coverUrl, and tagView.tag is non-empty. For
            // example, a name of "  " trims to "" and keeps the button disabled.
            isEnabled = !(live_name?.text?.toString()?.trim()?.isNullOrEmpty() != false || (mPicImageFileUri == null && mRoomInfo?.coverUrl.isNullOrEmpty()) || (tagView.tag as String?).isNullOrEmpty())
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_close -> {
                finish()
            }
        }
        return true
    }

    /**
     * Copies the current form into mRoomInfo, creating a Room if there is none, and caches it so
     * that the next visit restores the draft.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val name = live_name.text.toString().trim()
        val notice = live_desc.text.toString().trim()
        val tag = tagView.tag as? String
        val bgUrl = mThemeAdapter.mSelectedPic
        val isExplicit = with(explicit) {
            // The explicit flag is kept only for accounts that pass isExplicitAdultMode; every
            // other account saves false whatever the toggle shows.
            if (Account.isExplicitAdultMode(accountStore.account.birthday)) isSelected else false
        }
        val isMultiHost = with(multi_host) {
            isSelected
        }

        if (mRoomInfo == null) {
            mRoomInfo = Room()
        }
        mRoomInfo?.name = name
        mRoomInfo?.notice = notice
        mRoomInfo?.tag = tag
        mRoomInfo?.backgroundUrl = bgUrl
        mRoomInfo?.explicit = isExplicit
        mRoomInfo?.isMultiHost = isMultiHost
        mPreferencesManager.updateLiveSetup(mRoomInfo)
    }

    override fun onClick(v: View?) {
        // SingleClickUtil判断
        if (!mClickUtil.tryAcquire()) {
            return
        }
        when (v?.id) {
            live.stream.video.vivi.chat.R.id.pic -> {
                // Does not open the picker unless hasStoragePermission returns true.
                if (!hasStoragePermission()) {
                    return
                }
                // The picked image comes back through onActivityResult, where it is cropped and
                // then shown as the cover.
                UCropActivity.startPick(this)
            }
            live.stream.video.vivi.chat.R.id.buttonConfirm -> {
                // The live is started only if the permission callback reports success.
                isPermissionChecked { isGrant ->
                    if (isGrant) {
                        startLive()
                    }
                }
            }
            live.stream.video.vivi.chat.R.id.tagView -> {
                val current = tagView.tag as? String
                val array = resources
                    .getStringArray(R.array.live_room_tag)
                // Finds the current tag's position in the tag array. It is -1 when no tag is set
                // or the tag is not in the array.
                val index = array.toList().indexOf(current)
                LoadingDialog.Builder(this)
                    .title(R.string.live_tag_dialog_title)
                    .content(R.string.live_tag_dialog_content)
                    .items(resources.getStringArray(R.array.live_room_tag).toList())
                    .itemsCallbackSingleChoice(index) { dialog, _, _, text ->
                        dialog.dismiss()
                        // Stores the chosen text as the tag and re-evaluates the confirm button,
                        // which needs a tag.
                        updateTagView(text.toString())
                        invalidateOptionsMenu()
                        true
                    }.build().show()
            }
            // Toggles the explicit flag and shows a bubble describing its new state.
            live.stream.video.vivi.chat.R.id.explicit -> onClickAnchorView(
                R.string.live_edit_room_info_explicit_on,
                R.string.live_edit_room_info_explicit_off,
                explicit
            )
            live.stream.video.vivi.chat.R.id.multi_host -> onClickAnchorView(
                R.string.live_edit_room_info_multi_host_on,
                R.string.live_edit_room_info_multi_host_off,
                multi_host
            )
            // Hides the keyboard for both text fields.
            R.id.empty -> {
                KeyboardUtils.hideSoftInput(live_name)
                KeyboardUtils.hideSoftInput(live_desc)
            }
        }
    }

    /**
     * Flips the selection first and then picks the message from the new state: a view that was
     * unselected becomes selected and shows enHint.
     */
    private fun onClickAnchorView(enHint: Int, disHint: Int, anchor: ImageView) {
        anchor.isSelected = !anchor.isSelected
        val popup = BubblePopup(this)
        val message = getString(if (anchor.isSelected) enHint else disHint)
        showBubble(popup, message)
            .gravity(3)
            .show(anchor)
    }

    /**
     * Collects whichever of storage read, storage write and audio recording are not yet granted
     * and requests them together. If none are missing, or the SDK is below M, the callback gets
     * true at once.
     */
    private fun isPermissionChecked(callBack: (isSuccess: Boolean) -> Unit) {
        if (mPermissionDialogShow) {
            return
        }
        mPermissionCallBack = callBack
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = mutableListOf<String>().apply {
                if (!PermissionUtils.isPermissionGranted(this@LiveSetupActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) this += Manifest.permission.READ_EXTERNAL_STORAGE
                if (!PermissionUtils.isPermissionGranted(this@LiveSetupActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) this += Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (!PermissionUtils.isPermissionGranted(this@LiveSetupActivity, Manifest.permission.RECORD_AUDIO)) this += Manifest.permission.RECORD_AUDIO
            }.toTypedArray()
            if (permissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_REQUEST_PERMISSIONS)
            } else {
                mPermissionCallBack?.invoke(true)
            }
        } else mPermissionCallBack?.invoke(true)
    }

    /**
     * Walks the results in order. At the first denied permission it returns without calling the
     * callback; if shouldShowRationale is false it first shows a dialog that points to the app's
     * settings. When nothing is denied, the callback gets true and is cleared.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.debug("requestCode %s permissions %s grantResults %s", requestCode, permissions.size, grantResults.size)
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSIONS) {
            permissions.forEach { permission ->
                Logger.debug("permission %s", permission)
            }
            permissions.forEachIndexed { index, permission ->
                val grantResult = grantResults[index]
                Logger.debug("grantResult %s", grantResult)
                when (grantResult) {
                    PackageManager.PERMISSION_GRANTED -> {
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        if (!PermissionUtils.shouldShowRationale(this, permission)) {
                            // A denied RECORD_AUDIO shows the microphone text; any other denied
                            // permission shows the storage text.
                            val msgId =
                                if (TextUtils.equals(permission,
                                        Manifest.permission.RECORD_AUDIO))
                                    R.string.record_microphone_permissions_msg
                                else R.string.record_storage_permission_msg
                            LoadingDialog.Builder(this)
                                .title(R.string.record_add_permissions_title)
                                .content(msgId)
                                .negativeText(R.string.cancel)
                                .positiveText(R.string.settings)
                                .onNegative(negativeCallback)
                                .onPositive { _, _ ->
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null))
                                    // Opens this app's system details page so that the user can
                                    // grant the permission there.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                                .cancelListener {
                                    // Canceling reports failure and clears both the callback and
                                    // the dialog flag, so a later confirm tap can ask again.
                                    mPermissionCallBack?.invoke(false)
                                    mPermissionCallBack = null
                                    mPermissionDialogShow = false
                                }
                                .dismissListener {
                                    mPermissionDialogShow = false
                                }
                                .cancelable(false)
                                .build().show()
                            // Set after show, so isPermissionChecked ignores confirm taps until
                            // the dialog closes.
                            mPermissionDialogShow = true
                        }
                        return
                    }
                }
            }
            mPermissionCallBack?.invoke(true)
            mPermissionCallBack = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return
                    }
                    // The crop output becomes the new cover. picChange is then visible only when a
                    // URI came back.
                    mPicImageFileUri = UCrop.getOutput(data)
                    if (mPicImageFileUri != null) {
                        GlideHelper.with(this).load(mPicImageFileUri)
                            .placeholder(R.drawable.ic_account_pic_default)
                            .into(pic)
                        live_name.requestFocus()
                    }
                    picChange.visibility = if (mPicImageFileUri == null) View.GONE else View.VISIBLE
                    // A new cover can enable the confirm button.
                    invalidateOptionsMenu()
                }
            }
            // A picked image is cropped into a cache file whose name contains the current time in
            // seconds, so each pick gets its own name.
            10003 -> {
                Logger.debug("pick pic result=${if (resultCode == Activity.RESULT_OK) "ok" else "error"}")
                run {
                    if (resultCode != Activity.RESULT_OK) return@run
                    val time = System.currentTimeMillis() / 1000L
                    val destinationUri = Uri.fromFile(File(cacheDir, "cropped-personal$time.jpg"))
                    Navigator.openImageCrop(this, data?.data, destinationUri)
                }
            }
        }
    }

    /**
     * Copies mRoomInfo into the views. When the room or a field is null, the form shows empty
     * text, unselected toggles, count 0 and the default cover.
     */
    private fun refreshUI() {
        live_name.setText(mRoomInfo?.name)
        live_name.setSelection(live_name.text.toString().length)
        live_desc.setText(mRoomInfo?.notice)
        live_desc.setSelection(live_desc.text.toString().length)
        live_name.textSize = if (live_name.length() > 10) 16F else 20F
        // The explicit toggle is shown only for accounts that pass isExplicitAdultMode, the same
        // check used when the value is saved.
        explicit.visibility = if (Account.isExplicitAdultMode(accountStore.account.birthday)) View.VISIBLE else View.GONE
        explicit.isSelected = mRoomInfo?.explicit ?: false
        multi_host.isSelected = mRoomInfo?.isMultiHost ?: false
        if (mRoomInfo?.coverUrl.isNullOrEmpty()) {
            pic.setImageResource(R.drawable.live_edit_room_pic)
        } else {
            glideLoadCoverUtils.loadCover(this,
                pic, mRoomInfo?.coverUrl ?: "",
                0,
                )
        }
        picChange.visibility = if (mRoomInfo?.coverUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        live_name_count.text = getString(R.string.live_edit_room_info_name_count, (mRoomInfo?.name?.length
            ?: 0).toString())
        live_desc_count.text = getString(R.string.live_edit_room_info_desc_count, mRoomInfo?.notice?.length?.toString() ?: "0")
        updateTagView(mRoomInfo?.tag)
        // Calls the theme callback directly, so the background matches the saved theme; an empty
        // URL gives bg_room.
        mThemeAdapter.mSelectedPic = mRoomInfo?.backgroundUrl ?: ""
        mThemeAdapter.onChangeThemeCallback.invoke(mThemeAdapter.mSelectedPic)
    }

    /**
     * The tag lives in the view's tag property, which is what the confirm check and both save
     * paths read. The label falls back to the add-tag text when the tag is empty.
     */
    private fun updateTagView(tag: String?) {
        tagView.tag = tag
        tagView.text = if (tag.isNullOrEmpty()) resources.getString(R.string.live_edit_room_info_add_tag) else tagView.tag.toString()
    }

    /**
     * Emits whether the room was saved. The first step resolves the cover URL by uploading the
     * cropped file and mapping the response to its url, or else by reusing coverUrl, or "" when
     * there is none. The second step sends the form to updateOrCreateRoom, where a result code of
     * 0 counts as true.
     */
    private fun updateRoom(): Observable<Boolean> {
        return Observable.just(true)
            .flatMap {
                if (mPicImageFileUri?.path != null) {
                    val file = File(mPicImageFileUri?.path)
                    // Takes the text after the last dot, so "cropped-personal123.jpg" gives "jpg".
                    // A name with no dot makes lastIndexOf return -1, so the whole name is used.
                    val ext = file.name.let {
                        if (it.isEmpty()) "" else it.substring(it.lastIndexOf(".") + 1)
                    }
                    val requestBody = UploadFileRequestBody(file, uploadProgressListener)
                    mDataManager.uploadFile(UploadFile.TYPE.IMAGE, ext, requestBody)
                        .map(uploadResponseMapper)
                } else {
                    Observable.just(mRoomInfo?.coverUrl ?: "")
                }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { picUrl ->
                val name = live_name.text.toString().trim()
                val notice = live_desc.text.toString().trim()
                val tag = tagView.tag as? String
                val bgUrl = mThemeAdapter.mSelectedPic
                val isExplicit = with(explicit) {
                    if (Account.isExplicitAdultMode(accountStore.account.birthday)) isSelected else false
                }
                val isMultiHost = with(multi_host) {
                    isSelected
                }
                mLiveDataManager.updateOrCreateRoom(name,
                    picUrl,
                    tag,
                    notice,
                    bgUrl,
                    explicit = isExplicit,
                    isMultiHost = isMultiHost)
                    .map(updateRoomResultMapper)
                    .flatMap { isSuccessChange ->
                        // No room with an id cached yet: load it once so its id is available
                        if (mRoomInfo == null || TextUtils.isEmpty(mRoomInfo?.id?.toString())) {
                            // No room with an id was cached, so load it here. mRoomInfo must hold an id
                            // before startLive calls startRoom. The save result is passed on
                            // unchanged.
                            mLiveDataManager.getSelfRoom().doOnNext { result ->
                                mRoomInfo = result.data
                            }.map { isSuccessChange }
                        } else {
                            Observable.just(isSuccessChange)
                        }
                    }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs the whole start flow behind a loading dialog. Each early return happens before the
     * dialog is shown.
     */
    private fun startLive() {
        // Drops any chain still running from an earlier tap.
        startLiveDisposable?.dispose()

        eventLogger.logEvent("lv_start_now_clk", "")
        adjustEventLogger.trackEvent("YOUR_ADJUST_EVENT_TOKEN")

        // With no connection the flow stops with a toast before anything is uploaded.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showResId(R.string.discovery_error_msg)
            return
        }

        // A name or notice that the filter flags stops the start. The filter receives the view
        // too.
        if (sensitiveWordsFilter.containsFilter(live_name.text.toString().trim(), live_name)) {
            return
        }

        if (sensitiveWordsFilter.containsFilter(live_desc.text.toString().trim(), live_desc)) {
            return
        }

        val progressDialog = LoadingDialog.Builder(this).content(R.string.loading).progress(true, 0).build()
        progressDialog.show()

        // A save that was not successful is turned into an error here, so startLiveErrorHandler
        // dismisses the dialog.
        startLiveDisposable = updateRoom()
            .doOnNext { isSuccess -> if (!isSuccess) throw IllegalStateException("Room update was not saved") }
            .subscribeOn(Schedulers.io())
            .flatMap { mLiveDataManager.startLive(mRoomInfo!!.id) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { r ->
                if (r.code != 0) {
                    progressDialog.dismiss()
                    if (r.data.uri.isNullOrEmpty()) {
                        ToastUtil.showResId(R.string.playback_error_unknown)
                        return@doOnNext
                    }
                    jumpRouter.openUri("${r.data.uri}/${mRoomInfo!!.id}?hide_title=1&hl=${AppUtils.getLocale()}", "", "")
                }
            }
            .filter(startLiveStepFilter)
            .observeOn(Schedulers.io())
            .flatMap {
                // Reloads the room after a successful start so that the cached copy matches the
                // server.
                mLiveDataManager.getSelfRoom()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    progressDialog?.dismiss()
                    // Caches the reloaded room, opens the live room with the source "lv_rm_setup"
                    // and closes this screen.
                    mRoomInfo = result.data!!
                    mPreferencesManager.updateLiveSetup(mRoomInfo)
                    refreshUI()
                    LiveLog.debug("RoomEntry", "LiveSetupActivity room:$mRoomInfo")
                    Navigator.openLiveRoom(mRoomInfo, "lv_rm_setup")
                    finish()
                }, startLiveErrorHandler(progressDialog)
            )
    }

    /**
     * Parses a JSON array of RoomTheme; a null parse result becomes an empty list.
     */
    private val themeListMapper: (String) -> List<RoomTheme> = { json ->
        Gson().fromJson(json, Array<RoomTheme>::class.java)?.toList() ?: emptyList()
    }
    /**
     * A result code of 0 means the room was saved.
     */
    private val updateRoomResultMapper: (Result<*>) -> Boolean = { result ->
        result.code == 0
    }
    /**
     * Lets only start results with code 0 reach the reload step.
     */
    private val startLiveStepFilter: (Result<*>) -> Boolean = { result ->
        result.code == 0
    }
    private val uploadResponseMapper: (UploadFile) -> String = { result ->
        result.url
    }
    /**
     * Returning true for Enter consumes the key, so the name field never receives a line break.
     */
    private val nameKeyListener = View.OnKeyListener { _, keyCode, _ ->
        keyCode == KeyEvent.KEYCODE_ENTER
    }
    /**
     * After a failed load the form is still shown, empty, so the user can fill it in by hand.
     */
    private val roomLoadErrorHandler: (Throwable) -> Unit = { throwable ->
        throwable.printStackTrace()
        ToastUtil.showResId(R.string.discovery_error_msg)
        multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
    }
    private val negativeCallback = MaterialDialog.SingleButtonCallback { dialog, _ ->
        dialog.dismiss()
    }
    /**
     * Upload progress is ignored.
     */
    private val uploadProgressListener = UploadFileRequestBody.ProgressListener { _, _, _ -> }

    /**
     * Dismisses the loading dialog on any failure in the start chain; no message is shown to the
     * user.
     */
    private fun startLiveErrorHandler(dialog: MaterialDialog): (Throwable) -> Unit = { throwable ->
        dialog.dismiss()
        throwable.printStackTrace()
    }
}
