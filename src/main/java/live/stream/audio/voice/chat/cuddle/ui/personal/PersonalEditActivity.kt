/*
 * Lets the signed-in user edit their profile (cover photos, user name, gender, birthday, bio and
 * the hide-location and hide-age switches) and saves all pending edits in one request. Each edit
 * dialog writes into a pending field, and a pending field at its empty value (null, or -1 for
 * gender) means nothing was changed. onAccountLoaded refreshes the screen whenever the account
 * store emits, keeping edits that are still pending. handleSave uploads newly cropped covers
 * first, then sends only the fields that differ from the loaded account and dispatches the
 * returned account to the store. New covers go through a pick, then crop, then onPhotoUpdated
 * flow, carried across activity results by croppingPosition.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar

import javax.inject.Inject

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.FetchAccountProfileMiddleware
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountProfileAction
import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer.RefreshLocationAction
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.personal.wallet.CoverItem
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils
import live.stream.audio.voice.chat.cuddle.util.upload.UploadFileRequestBody
import com.yalantis.ucrop.UCrop
import app.log.Logger

class PersonalEditActivity : live.stream.audio.voice.chat.cuddle.ui.base.BaseActivity(), android.view.View.OnClickListener, live.stream.audio.voice.chat.cuddle.ui.personal.CoverAdapter.OnItemClickCallback {


    /**
     * Pending bio. Null means no bio edit; onAccountLoaded also seeds it with the account's
     * non-empty bio.
     */
    private var aboutMe: String? = null
    private var aboutMeDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    private var progressDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    private var account: live.stream.audio.voice.chat.cuddle.data.model.account.Account? = null
    private var menu: android.view.Menu? = null

    @Inject
    lateinit var dataStore: live.stream.audio.voice.chat.cuddle.data.store.IpStore

    @Inject
    lateinit var dataManager: live.stream.audio.voice.chat.cuddle.engine.DataManager

    @Inject
    lateinit var preferencesManager: live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager

    @Inject
    lateinit var stateCache: live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager

    @Inject
    lateinit var liveDataManager: live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

    @Inject
    lateinit var sensitiveWordsFilter: live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter

    lateinit var coverAdapter: live.stream.audio.voice.chat.cuddle.ui.personal.CoverAdapter
    private var userName: String? = null
    private var userNameDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    /**
     * Pending gender value; -1 means no gender edit.
     */
    private var gender = -1
    private var genderDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    /**
     * Pending birthday picked in the date dialog; null means no birthday edit.
     */
    private var birthday: java.util.Date? = null
    /**
     * Stays -1 here, so the age check in isChanged never reports a change.
     */
    private val age: Long = -1
    private var birthdayDialog: android.app.DatePickerDialog? = null
    /**
     * Format the server uses for birthdays, e.g. "19990307". Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private val birthdayParseFormat: java.text.SimpleDateFormat = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US)
    private val birthdayDisplayFormat: java.text.SimpleDateFormat = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US)
    /**
     * Cover slot being replaced or filled by the current pick and crop round trip; -1 when no crop
     * is in progress.
     */
    private var croppingPosition = -1

    /**
     * True when any pending field differs from the loaded account, e.g. userName "Bob" against
     * account name "Bobby". An empty userName, gender -1, a null birthday or a null aboutMe count
     * as no edit.
     */
    private val isChanged: Boolean
        get() {
            if (!android.text.TextUtils.isEmpty(this.userName)) {
                val str = this.userName
                if (str != account!!.userName) {
                    return true
                }
            }
            if (this.gender != -1 && (account == null || this.gender != account!!.gender)) {
                return true
            }
            if (this.age != -1L && this.age != account!!.age.toLong()) {
                return true
            }
            // The pending birthday is compared in server format, so a Date of 7 March 1999 matches
            // an account birthday of "19990307".
            if (this.birthday?.let { birthdayParseFormat.format(it) != account?.birthday } == true) {
                return true
            }
            if (this.aboutMe != null && this.aboutMe != account?.aboutMe) {
                return true
            }
            if (hasUploadImages()) {
                return true
            }
            return false
        }



    override fun layoutResId(): Int {
        return R.layout.activity_personal_edit
    }

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.personal_edit)
        // Asks the store to reload the profile; the result arrives through observeAccount below.
        accountStore.dispatch(FetchAccountProfileMiddleware(liveDataManager, accountStore))
            .subscribe()
        // Built once and reused by handleSave, then dismissed in onDestroy.
        progressDialog = LoadingDialog.LoadingDialogBuilder(this)
                .content(R.string.updating)
                .progress(true, 0)
                .build()
        // The switch means "hide location", so turning it off requests a fresh location, which the
        // observeIp chain below turns into a country-code update.
        findViewById<android.widget.Switch>(R.id.locationToggle).setOnCheckedChangeListener { button, checked ->
            if (!checked) {
                dataStore.dispatch(RefreshLocationAction(dataManager, stateCache
                        , preferencesManager)).subscribe()
            }
        }
        coverAdapter = CoverAdapter(this)
        coverAdapter.setOnItemClickCallback(this)
        findViewById<AspectRatioRecyclerView>(R.id.coverArea).layoutManager = coverAdapter.layoutManager
        findViewById<AspectRatioRecyclerView>(R.id.coverArea).setHasFixedSize(true)
        findViewById<AspectRatioRecyclerView>(R.id.coverArea).adapter = coverAdapter
        // The touch helper is attached through CoverItemTouchCallback, which wraps the same
        // adapter the RecyclerView shows.
        val coverItemTouchCallback = CoverItemTouchCallback(coverAdapter)
        ItemTouchHelper(coverItemTouchCallback).attachToRecyclerView(findViewById(R.id.coverArea))
        findViewById<android.widget.LinearLayout>(R.id.personal_username_item).setOnClickListener(this)
        findViewById<android.widget.LinearLayout>(R.id.personal_gender_item).setOnClickListener(this)
        findViewById<android.widget.LinearLayout>(R.id.personal_aboutme_item).setOnClickListener(this)
        findViewById<android.widget.RelativeLayout>(R.id.personal_location_item).setOnClickListener(this)
        findViewById<android.widget.LinearLayout>(R.id.personal_age_item).setOnClickListener(this)
        findViewById<android.widget.RelativeLayout>(R.id.personal_age_switch).setOnClickListener(this)
        // Each account emission, including the one caused by this screen's own save or country
        // update, redraws the fields through onAccountLoaded. Errors are ignored.
        accountStore.observeAccount()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ acc ->
                    onAccountLoaded(acc)
                }, { })

        // Location updates with a non-empty country code are sent to the server off the main
        // thread. The returned account is dispatched to the store only when it has a user name,
        // which makes observeAccount emit again.
        dataStore.observeIp().compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .filter { location -> !android.text.TextUtils.isEmpty(location.countryCode) }
                .flatMap { location ->
                    dataManager.updateAccountProfileForCountryCode(location.countryCode!!)
                }
                .filter { acc -> !android.text.TextUtils.isEmpty(acc.userName) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ acc ->
                    accountStore.dispatch(UpdateAccountProfileAction(acc)).subscribe()
                }, { })

        // When AppUtils.isViviChannel() is true, the switch card is hidden and the row shows a
        // computed age instead of the birthday.
        if (AppUtils.isViviChannel()) {
            findViewById<androidx.cardview.widget.CardView>(R.id.cv_edit_switch).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_edit_age).text = "Age"
            findViewById<TextView>(R.id.text_personal_age).text = (Account.getAge(account?.birthday) ?: "").toString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns before the when, so a crop result without data leaves croppingPosition
        // unchanged.
        if (data == null) {
            return
        }
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                if (resultCode == RESULT_OK) {
                    val resultUri = UCrop.getOutput(data)
                    onPhotoUpdated(resultUri)
                }
                // Reset whatever the result code, so a later stray crop result is ignored by the
                // check in onPhotoUpdated.
                croppingPosition = -1
            }
            10003 -> {
                // The picked image is copied into a crop step. The destination lives in cacheDir
                // and is named with the current time in seconds, e.g.
                // cropped-personal1700000000.jpg.
                Logger.i("pick pic result=" + if (resultCode == RESULT_OK) "ok" else "error")
                if (resultCode == RESULT_OK) {
                    val timestamp: Long =  System.currentTimeMillis() / 1000
                    val destinationUri = Uri.fromFile(File(cacheDir,
                            "cropped-personal" + timestamp + ".jpg"))
                    Navigator.openImageCrop(this, data.data, destinationUri)
                }
            }
        }
    }

    override fun onBackPressed() {
        // With pending edits, leaving needs confirmation. Cancel keeps the user on the screen, and
        // OK leaves and logs the cancel event.
        if (isChanged) {
            LoadingDialog.LoadingDialogBuilder(this)
                    .content(R.string.edit_leave_tip)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.ok)
                    .onNegative { dialog1, which -> }
                    .onPositive { dialog1, which ->
                        super@PersonalEditActivity.onBackPressed()
                        analyticsLogger.logEvent("userinfo_edit", "cancel")
                    }.build().show()
        }else {
            super.onBackPressed()
        }
    }

    private fun onAccountLoaded(account: live.stream.audio.voice.chat.cuddle.data.model.account.Account?) {
        account ?: return
        // Pending edits are compared with the previous account so a re-emitted account keeps them.
        val previous = this.account
        // Must run before this.account is replaced, because hasUploadImages compares the adapter
        // with the previous account's photos.
        val coversEdited = hasUploadImages()
        val bioEdited = previous != null && this.aboutMe != null && this.aboutMe != previous.aboutMe
        this.account = account
        // The adapter is reloaded from the server list only when the user has not changed the
        // covers.
        if (!coversEdited) updatePhotos(this.account!!.photosListV2)
        findViewById<android.widget.TextView>(R.id.text_personal_username).text = if (!android.text.TextUtils.isEmpty(userName)) userName else account.userName
        // A pending gender wins over the account's. Both are mapped to an index into the
        // personal_genders array before the text is looked up.
        findViewById<android.widget.TextView>(R.id.text_personal_gender).text = getGenderText(getIndexForGender(if (gender != -1) gender else this.account!!.gender))
        // A pending birthday is formatted to server format, so the same display path handles both
        // sources.
        val shownBirthday = birthday?.let { birthdayParseFormat.format(it) } ?: this.account!!.birthday
        findViewById<android.widget.TextView>(R.id.text_personal_age).text = if (AppUtils.isViviChannel()) (Account.getAge(shownBirthday) ?: "").toString() else (getBirthdayText(shownBirthday))
        findViewById<android.widget.TextView>(R.id.text_personal_about_me).text = getAboutMeText(if (bioEdited) this.aboutMe else this.account!!.aboutMe)
        // The switch is overwritten only on first load, or when it still matches the previous
        // account, so a switch the user has flipped keeps its position.
        if (previous == null || findViewById<android.widget.Switch>(R.id.locationToggle).isChecked == previous.isHideLocation) findViewById<android.widget.Switch>(R.id.locationToggle).isChecked = this.account!!.isHideLocation
        if (previous == null || findViewById<android.widget.Switch>(R.id.ageToggle).isChecked == previous.isHideAge) findViewById<android.widget.Switch>(R.id.ageToggle).isChecked = this.account!!.isHideAge

        val aboutMe = this.account!!.aboutMe
        // Only a non-empty bio seeds the pending value, unless a bio edit is pending; handleSave
        // drops it again when it equals the account's.
        if (!bioEdited && !android.text.TextUtils.isEmpty(aboutMe)) this.aboutMe = aboutMe
        // If the account does not hide its location, a location refresh is requested; see the
        // observeIp chain in onCreate.
        if (!account.isHideLocation) {
            dataStore.dispatch(RefreshLocationAction(dataManager, stateCache, preferencesManager))
                    .subscribe()
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.menu_personal, menu)
        // Kept so refreshMenu and refreshMenuUI can restyle the save item. Both return early while
        // the menu is still null.
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                handleSaveButtonClick()
            }
        }
        return true
    }


    protected override fun onDestroy() {
        super.onDestroy()
        // Every dialog is dismissed and its reference cleared, so no dialog outlives the activity
        // window.
        userNameDialog?.dismiss()
        userNameDialog = null
        genderDialog?.dismiss()
        genderDialog = null
        birthdayDialog?.dismiss()
        birthdayDialog = null
        aboutMeDialog?.dismiss()
        aboutMeDialog = null
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun refreshMenu() {
        val menu = this.menu ?: return
        val item = menu.findItem(R.id.action_save) ?: return
        // Saving is allowed only while at least one cover is present.
        val isEnabled = coverAdapter.getDataSize() > 0
        item.isEnabled = isEnabled
        try {
            // If recolouring the title throws, the item is hidden when disabled instead of being
            // greyed out.
            item.title = getColorText(item.title, if (isEnabled) Color.BLACK else Color.GRAY)
        } catch (e: Throwable) {
            item.isVisible = isEnabled
        }
    }

    private fun onPhotoUpdated(resultUri: android.net.Uri?) {
        // Ignores crop results with no output URI or no slot recorded by onItemClick or the
        // change-photo menu action.
        if (resultUri == null || croppingPosition < 0) return
        coverAdapter.updateData("", File(resultUri.path), croppingPosition)
        refreshMenu()
        analyticsLogger.logEvent("lv_profile", "profile_img_modify", "")
    }

    private fun updatePhotos(list: List<String>) {
        // An empty server list leaves the adapter as it is rather than clearing it.
        if (list.isEmpty()) return
        // blockingGet returns at once here, because the chain only maps an in-memory list.
        coverAdapter.setData(Observable.fromIterable(list)
                .map { url -> CoverItem(url, null) }
                .toList()
                .blockingGet())
    }

    /**
     * True when the covers differ from the loaded account's photos, either in count or in the URL
     * at any index. It is false while no account has been loaded.
     */
    private fun hasUploadImages(): Boolean {
        if (account == null) return false
        val data = coverAdapter.getData()
        val photosListV2 = account!!.photosListV2
        if (data.size != photosListV2.size) return true
        for (i in photosListV2.indices.reversed()) {
            if (!android.text.TextUtils.equals(data[i].url, photosListV2[
                            i])) {
                return true
            }
        }
        return false
    }

    private fun createPopupMenu(anchor: android.view.View): android.widget.PopupMenu {
        // The constructor that takes a gravity is only used from KITKAT on; older versions get the
        // default placement.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) android.widget.PopupMenu(this,
                anchor,
                Gravity.CENTER) else android.widget.PopupMenu(this,
                anchor)
    }


    private fun getColorText(title: CharSequence, color: Int): SpannableStringBuilder {
        val str = SpannableStringBuilder(title)
        if (color != 0) str.setSpan(ForegroundColorSpan(color), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    private fun showModifyCoverMenu(position: Int, view: View, size: Int) {
        val popupMenu = createPopupMenu(view)
        popupMenu.menuInflater.inflate(R.menu.menu_cover_edit, popupMenu.menu)
        val menuItem = popupMenu.menu.findItem(R.id.action_delete_photo)
        if (null != menuItem) {
            // Delete is hidden when only one cover remains, so with size 1 the user can only
            // change it. This keeps refreshMenu's save condition satisfiable.
            menuItem.isVisible = size > 1
        }

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_change_photo -> {
                    // Records the slot for the crop result that onPhotoUpdated handles later.
                    croppingPosition = position
                    handleAccountPicClick()
                    refreshMenuUI()
                }
                else -> {
                    coverAdapter.remove(position)
                    refreshMenu()
                    refreshMenuUI()
                    analyticsLogger.logEvent("lv_profile", "profile_img_modify", "")
                }
            }
            true
        }
        popupMenu.show()
    }

    override fun onItemClick(position: Int, view: View) {
        // Positions below the data size are existing covers and open the change or delete menu.
        // Positions at or beyond it are empty slots and start picking a new image straight away.
        if (position < coverAdapter.getDataSize()) {
            showModifyCoverMenu(position, view, coverAdapter.getDataSize())
        } else {
            croppingPosition = position
            handleAccountPicClick()
        }
    }

    override fun onClick(v: android.view.View) {
        when (v.id) {
            R.id.personal_username_item -> handleUsernameClick()
            R.id.personal_gender_item -> handleGenderClick()
            R.id.personal_age_item -> handleBirthdayClick()
            R.id.personal_location_item -> handleLocationClick()
            R.id.personal_aboutme_item -> handleAboutMeClick()
            R.id.personal_age_switch -> {
                val findViewById: android.widget.Switch = findViewById(R.id.ageToggle)
                val switch: android.widget.Switch = findViewById(R.id.ageToggle)
                // The whole age row toggles the hide-age switch; the switch state is only read
                // when saving.
                findViewById.isChecked = !switch.isChecked
            }
        }
    }

    private fun handleUsernameClick() {
        if (account == null) return
        // The dialog is built once and reused while it is open. Closing it in any way clears the
        // reference, so the next click rebuilds it with the current pending name as prefill.
        if (userNameDialog == null) {
            userNameDialog = LoadingDialog.LoadingDialogBuilder(this)
                    .title(R.string.personal_edit_username_title)
                    .alwaysCallInputCallback()
                    .input(null,
                            if (android.text.TextUtils.isEmpty(userName)) account!!.userName else userName,
                            { dialog, input ->
                                var textError: kotlin.String? = null
                                // Because of alwaysCallInputCallback this runs on every keystroke.
                                // More than 38 characters disables OK and shows an error, and
                                // userName keeps its last valid, trimmed value.
                                val overLimit = input.length > 38
                                if (overLimit) {
                                    textError = resources.getString(R.string.personal_over_character_limit)
                                } else {
                                    userName = input.toString().trim { it <= ' ' }
                                }
                                dialog.getActionButton(DialogAction.POSITIVE).isEnabled = !overLimit
                                dialog.inputEditText!!.error = textError
                            })
                    .negativeText(R.string.cancel)
                    .onNegative { dialog1, which ->
                        userName = null
                        dialog1.dismiss()
                        userNameDialog = null
                    }
                    .positiveText(R.string.ok).autoDismiss(false)
                    .onPositive { dialog1, which ->
                        if (sensitiveWordsFilter.containsFilter(userName.toString(), dialog1.inputEditText)) {
                            return@onPositive
                        }
                        if (!android.text.TextUtils.isEmpty(userName)) findViewById<android.widget.TextView>(R.id.text_personal_username).text = userName
                        dialog1.dismiss()
                        userNameDialog = null
                    }
                    .cancelListener { dialog1 ->
                        userName = null
                        userNameDialog = null
                    }.build()
            userNameDialog?.let { dialog ->
                dialog.inputEditText?.let {
                    // Each edit calls removeFontLable on the input, clearing whatever the
                    // sensitive-word check marked there.
                    it.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            sensitiveWordsFilter.removeFontLable(userNameDialog?.inputEditText)
                        }
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    })
                }
            }
        }
        if (!userNameDialog!!.isShowing) userNameDialog!!.show()
    }

    private fun handleAccountPicClick() {
        // Nothing happens without storage permission.
        if (!hasStoragePermission()) return
        UCropActivity.startPick(this)
    }

    private fun handleGenderClick() {
        // Gender can no longer be edited once the account reports genderChanged.
        if (account?.genderChanged == true) {
            return
        }
        if (genderDialog == null) {
            genderDialog = LoadingDialog.LoadingDialogBuilder(this)
                    .title(R.string.personal_edit_gender_title)
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(getIndexForGender(if (gender == -1) account!!.gender else gender),
                            MaterialDialog.ListCallbackSingleChoice { dialog, itemView, which, text ->
                        gender = getGenderForIndex(which)
                        true
                    })
                    .items(R.array.personal_genders)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.ok)
                    .onNegative { dialog1, which ->
                        gender = -1
                        dialog1.dismiss()
                        genderDialog = null
                    }
                    .onPositive { dialog1, which ->
                        dialog1.dismiss()
                        genderDialog = null
                        // When AppUtils.isViviChannel() is true, a second, non-cancelable
                        // confirmation follows. Declining it drops the pending gender, and
                        // confirming shows it.
                        if (AppUtils.isViviChannel()) {
                            LoadingDialog.LoadingDialogBuilder(this)
                                    .content(R.string.vivi_modify_gender)
                                    .positiveText(R.string.confirm)
                                    .negativeText(R.string.cancel)
                                    .onNegative { dialogNoti, whichNoti ->
                                        gender = -1
                                    }
                                    .onPositive { dialogNoti, whichNoti ->
                                        if (gender != -1) {
                                            findViewById<android.widget.TextView>(R.id.text_personal_gender).setText(getGenderText(getIndexForGender(gender)))
                                        }
                                        if (AppUtils.isViviChannel()) {
                                            analyticsLogger.logEvent("vivi_account", "change_gender_success", "")
                                        }
                                    }
                                    .cancelable(false)
                                    .build().show()
                        } else {
                            if (gender != -1) {
                                findViewById<android.widget.TextView>(R.id.text_personal_gender).setText(getGenderText(getIndexForGender(gender)))
                            }
                        }
                    }
                    .cancelListener { dialog1 ->
                        gender = -1
                        genderDialog = null
                    }.build()
        }
        if (!genderDialog!!.isShowing) genderDialog!!.show()
    }

    private fun handleBirthdayClick() {
        // Defaults to 15 June 2000 when there is no birthday; the picker's month is 0-based, so 5
        // is June.
        var year = 2000
        var month = 5
        var day = 15
        // A pending birthday is preferred. Otherwise the server string is split by position, e.g.
        // "19990307" gives year 1999, month 2 and day 7.
        if (birthday != null) {
            val instance = java.util.Calendar.getInstance()
            instance.timeInMillis = birthday!!.time
            year = instance.get(1)
            month = instance[2]
            day = instance[5]
        } else if (account != null) {
            val birthday = account!!.birthday
            if (birthday != null) {
                year = Integer.parseInt(birthday.subSequence(0, 4).toString())
                // the stored month is 1-based, the date picker expects 0-based
                month = Integer.parseInt(birthday.subSequence(4, 6).toString()) - 1
                day = Integer.parseInt(birthday.subSequence(6, 8).toString())
            }
        }
        val context: Context = this
        // A dialog theme is taken from the theme attribute only in dark theme. Otherwise 0 is
        // passed to the constructor.
        val themeResId = if (preferencesManager.darkTheme!!) ThemeUtils.getThemeResourceId(context, R.attr.cb_dialog_theme) else 0
        birthdayDialog = object : DatePickerDialog(context,
                themeResId,
                { view, year, monthOfYear, dayOfMonth ->
                    val cal = Calendar.getInstance()
                    // Starts from a fixed instant, so only the picked date changes and the time of
                    // day does not come from the current clock.
                    cal.timeInMillis = 0L
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, monthOfYear)
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    birthday = cal.time

                    if (birthday != null) {
                        findViewById<TextView>(R.id.text_personal_age).text = if (AppUtils.isViviChannel()) (Account.getAge(birthdayParseFormat.format(birthday)) ?: "")
                        .toString() else birthdayDisplayFormat.format(birthday)
                    } else {
                        findViewById<TextView>(R.id.text_personal_age).setText(R.string.personal_age0)
                    }
                },
                year,
                month,
                day) {
            // Holds the current time of day from when the dialog was created, so choosing today
            // gives an instant just before now and stays allowed.
            private val calendar = Calendar.getInstance()

            override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
                // Sets year, month and day on the held calendar before comparing it with the
                // current time.
                calendar[year, month] = day
                // a birthday in the future cannot be confirmed
                getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = calendar.timeInMillis < System.currentTimeMillis()
                super.onDateChanged(view, year, month, day)
            }
        }
        birthdayDialog!!.show()
    }

    private fun handleLocationClick() {
        val findViewById: android.widget.Switch = findViewById(R.id.locationToggle)
        findViewById.isChecked = !findViewById.isChecked
    }

    private fun handleAboutMeClick() {
        // Snapshot of the pending bio, restored by cancelListener if the dialog is cancelled.
        val aboutMe = this.aboutMe
        if (aboutMeDialog == null) {
            aboutMeDialog = LoadingDialog.LoadingDialogBuilder(this)
                    .title(R.string.personal_edit_about_me_title)
                    .alwaysCallInputCallback()
                    .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .inputRange(10, 600)
                    .input(if (android.text.TextUtils.isEmpty(if (aboutMe == null) "" else aboutMe))
                        getResources().getString(R.string.live_userinfo_desc) else "",
                            if (android.text.TextUtils.isEmpty(if (aboutMe == null) "" else aboutMe)) null else aboutMe,
                            { dialog, input ->
                                this@PersonalEditActivity.aboutMe = input.toString()
                            })
                    .negativeText(R.string.cancel)
                    .onNegative { dialog, which ->
                        this@PersonalEditActivity.aboutMe = null
                        dialog.dismiss()
                        aboutMeDialog = null
                    }
                    .positiveText(R.string.ok).autoDismiss(false)
                    .onPositive { dialog, which ->
                        if (sensitiveWordsFilter.containsFilter(this@PersonalEditActivity.aboutMe.toString(),
                                dialog.inputEditText)) {
                            return@onPositive
                        }
                        // An empty bio leaves the displayed text as it was.
                        if (!android.text.TextUtils.isEmpty(this@PersonalEditActivity.aboutMe)) findViewById<android.widget.TextView>(R.id.text_personal_about_me).text = this@PersonalEditActivity.aboutMe
                        dialog.dismiss()
                        aboutMeDialog = null
                    }
                    .cancelListener { dialog ->
                        this@PersonalEditActivity.aboutMe = aboutMe
                        aboutMeDialog = null
                    }
                    .cancelable(false)
                    .build()
            aboutMeDialog?.inputEditText?.let {
                it.addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        sensitiveWordsFilter.removeFontLable(aboutMeDialog?.inputEditText)
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(str: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }
                })
            }
        }
        if (!aboutMeDialog!!.isShowing) aboutMeDialog!!.show()
    }

    private fun handleSaveButtonClick() {
        analyticsLogger.logEvent("userinfo_edit", "save")
        handleSave()
    }

    private fun getIndexForGender(gender: Int): Int {
        // MALE maps to 0 and FEMALE to 1. Any other value maps to 2, or to 0 when
        // AppUtils.isViviChannel() is true.
        var index = if (AppUtils.isViviChannel()) 0 else 2
        when (gender) {
            Account.GENDER.MALE -> {
                index = 0
            }
            Account.GENDER.FEMALE -> {
                index = 1
            }
        }
        return index
    }

    // 上面的反向
    private fun getGenderForIndex(index: Int): Int {
        // Index 0 gives MALE and 1 gives FEMALE. Any other index gives OTHER, or MALE when
        // AppUtils.isViviChannel() is true.
        var gender: Int = if (AppUtils.isViviChannel()) Account.GENDER.MALE else Account.GENDER.OTHER
        when (index) {
            0 -> gender = Account.GENDER.MALE
            1 -> gender = Account.GENDER.FEMALE
        }
        return gender
    }

    private fun getGenderText(gender: Int): String {
        var gender = gender
        // The index is used directly as a position in the personal_genders string array.
        val genders = resources.getStringArray(R.array.personal_genders)
        if (gender < 0 && gender >= genders.size) {
            Logger.i("getGenderText error index=$gender")
            gender = genders.size
        }
        return genders[gender]
    }

    /**
     * get display Formatted  Birthday
     *
     * @param birthday the server birthday in format of yyyyMMdd
     * @return Display text like as "2017/12/15"
     */
    private fun getBirthdayText(birthday: String?): String {
        // Returns the personal_age0 string when the birthday is empty or does not parse; a parse
        // failure is also logged.
        if (!android.text.TextUtils.isEmpty(birthday)) {
            try {
                val parse = birthdayParseFormat.parse(birthday)
                return birthdayDisplayFormat.format(parse)
            } catch (e: java.text.ParseException) {
                Logger.e(e, "parse format error!")
            }
        }
        return resources.getString(R.string.personal_age0)
    }

    private fun getAboutMeText(aboutMe: String?): String {
        return if (android.text.TextUtils.isEmpty(aboutMe)) resources.getString(R.string.live_userinfo_desc) else aboutMe!!
    }

    override fun onResume() {
        super.onResume()
        refreshMenuUI()
    }

    /**
     * Turns the save title white. The cover menu actions call it after refreshMenu, and onResume
     * calls it as well.
     */
    private fun refreshMenuUI() {
        val menu = this.menu
        if (menu != null) {
            val actionSave: MenuItem = menu.findItem(R.id.action_save)
            val spannableString = SpannableString(actionSave.title)
            val color = ForegroundColorSpan(Color.WHITE)
            spannableString.setSpan(color, 0, spannableString.length, 0)
            actionSave.title = spannableString
        }
    }


    private fun uploadCover(item: CoverItem): io.reactivex.Observable<CoverItem> {
        val f = item.file
        // The extension is the text after the last dot, e.g. "photo.jpg" gives "jpg". A name
        // without a dot is sent whole, and a null file gives "".
        val name = if (android.text.TextUtils.isEmpty(f?.name)) "" else f!!.name.substring(f.name.lastIndexOf(".") + 1)
        val requestBody = UploadFileRequestBody(f, UploadFileRequestBody.ProgressListener { _, _, _ -> })
        // The upload is tried at most twice. A response without a URL is filtered out, so that
        // cover emits nothing.
        return dataManager.uploadFile(UploadFile.TYPE.IMAGE, name, requestBody)
                .retry(1)
                .subscribeOn(Schedulers.io())
                .filter { uploadFile -> !android.text.TextUtils.isEmpty(uploadFile.url) }
                .map { uploadFile ->
                    item.url = uploadFile.url
                    item
                }
    }

    private fun handleSave() {
        if (progressDialog != null) {
            progressDialog!!.show()

        }
        // Covers with neither a file nor a URL are skipped. Covers whose file exists are uploaded
        // concurrently, and the rest pass through unchanged.
        Observable.fromIterable(coverAdapter.getData())
                .filter { item -> item.file != null || !android.text.TextUtils.isEmpty(item.url) }
                .flatMap { item: CoverItem ->
                    val file = item.file
                    return@flatMap if (file != null && file.exists()) {
                        return@flatMap uploadCover(item)
                    } else {
                        return@flatMap Observable.just(item)
                    }
                }
                .toList()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { items: List<CoverItem> ->
                    if (android.text.TextUtils.isEmpty(userName) || userName == account!!.userName) {
                        userName = null
                    }

                    if (gender == -1 || gender == account!!.gender) {
                        gender = -1
                    }

                    var birthdayString: kotlin.String? = null
                    val birthday = birthday
                    if (birthday != null) {
                        val birthdayString1 = birthdayParseFormat.format(birthday)
                        if (android.text.TextUtils.equals(birthdayString1, account!!.birthday)) {
                            birthdayString = null
                        } else {
                            // use server parse time format
                            birthdayString = birthdayString1
                        }
                    }
                    if (aboutMe == null || android.text.TextUtils.equals(aboutMe, account!!.aboutMe)) {
                        aboutMe = null
                    }

                    // photos are only sent when the covers differ from the account's
                    val photos = if (hasUploadImages()) Observable.fromIterable(coverAdapter.getData())
                            .filter { item -> !android.text.TextUtils.isEmpty(item.url) }
                            .map { item -> live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2(item.url) }
                            .toList()
                            .blockingGet() else null
                    return@flatMap dataManager.updateAccountProfile(photos,
                            userName,
                            gender,
                            birthdayString,
                            aboutMe,
                            findViewById<android.widget.Switch>(R.id.locationToggle).isChecked,
                            findViewById<android.widget.Switch>(R.id.ageToggle).isChecked)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result -> Logger.i("update account profile code=" + result.code) }
                .filter { result -> result.code == 0 }
                .map { result -> result.data }
                .filter { acc -> !android.text.TextUtils.isEmpty(acc.userName) }
                .doOnNext { acc ->
                    accountStore.dispatch(UpdateAccountProfileAction(acc)).subscribe()
                }
                .subscribe({
                    progressDialog?.dismiss()
                    ToastUtil.showResId(R.string.edit_success)
                    finish()
                    Logger.i("update account profile success")
                }, { throwable ->
                    ToastUtil.showResId(R.string.discovery_error_msg)
                    progressDialog?.dismiss()
                    Logger.e(throwable, "update account profile failed  err:" + throwable.message)
                }, {
                    progressDialog?.dismiss()
                    Logger.d("update account profile complete :")
                })
    }
}
