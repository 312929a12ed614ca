/*
 * Lets the user report a user, a room or another item by picking a reason, writing a comment and
 * attaching up to three pictures. Fields filled from the launch intent decide the title, which
 * reason list from the settings state fills reasonAdapter, and what the report call receives.
 * picAdapter holds picture paths plus one empty placeholder slot, which addPic keeps at the end
 * while fewer than three pictures exist. Tapping the slot opens the picker, and both picked images
 * and image bytes passed in the intent are copied to files and added through addPic. On submit,
 * reportImpl uploads every picture, collects the returned URLs, posts one report, and on success
 * closes with RESULT_OK.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.kennyc.view.MultiStateView
import fm.castbox.utils.io.FileUtils
import fm.castbox.utils.io.SDCardUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.upload.UploadFileRequestBody
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapLinearLayoutManager

class LiveReportActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Holds the reason list and the selected row; selectedPosition -1 means nothing is chosen,
     * which reportImpl rejects.
     */
    @Inject
    lateinit var reasonAdapter: ReportReasonAdapter
    /**
     * Its data is a list of file paths in which an empty string marks the add-picture slot.
     */
    @Inject
    lateinit var picAdapter: ReportPicAdapter
    @Inject
    lateinit var liveDataManager: LiveDataManager
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var clickUtils: ClickThrottle

    @JvmField
    var isReportUser: Boolean = false
    @JvmField
    var targetUid: String? = ""
    /**
     * The initial value holds only when no injection runs, because a missing report_type extra
     * sets this to null.
     */
    @JvmField
    var reportType: String? = "room"
    @JvmField
    var operate: String? = null
    @JvmField
    var roomLiveId: String? = null
    /**
     * Kept so that a new submit and onDestroy can cancel an upload or report still in flight.
     */
    private var reportDisposable: Disposable? = null

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A user report gets its own title. Otherwise an empty or null reportType gets the room
        // title, and any other value, such as "post", is inserted into the live_report_title
        // format string.
        title = if (isReportUser) {
            getString(R.string.live_report_user_title)
        } else {
            if (TextUtils.isEmpty(reportType)) {
                getString(R.string.live_report_room_title)
            } else {
                String.format(getString(R.string.live_report_title), reportType)
            }
        }

        // These strings contain HTML markup, so they are parsed into styled text rather than shown
        // raw.
        findViewById<TextView>(R.id.content_title).text = Html.fromHtml(getString(R.string.live_report_content_title))
        findViewById<TextView>(R.id.content_commits).text = Html.fromHtml(getString(R.string.live_report_content_commits))

        findViewById<TextView>(R.id.report_btn).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.report_reason_list).layoutManager = WrapLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.report_reason_list).adapter = reasonAdapter
        reasonAdapter.setOnItemClickListener { _, _, position ->
            reasonAdapter.selectedPosition = position
            reasonAdapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.pic_list).layoutManager = WrapLinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.pic_list).adapter = picAdapter
        picAdapter.setOnItemClickListener { _, _, position ->
            // Only the empty placeholder slot opens the picture picker
            if (!picAdapter.data[position].isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            // The picker opens only when hasStoragePermission returns true; otherwise the tap does
            // nothing.
            if (!hasStoragePermission()) {
                return@setOnItemClickListener
            }
            UCropActivity.startPick(this)
        }

        // Requests the report reason data; the subscription below renders it whenever the settings
        // state emits.
        LiveReportStateReducer.updateReportInfo(accountStore, liveDataManager)

        // A null state is skipped, so the multi-state view keeps its initial state until real data
        // arrives.
        lifecycleSubscribe(accountStore.observeSettingsState().observeOn(AndroidSchedulers.mainThread()), { liveState ->
            (liveState.state ?: return@lifecycleSubscribe).let { viewState ->
                (findViewById<MultiStateView>(R.id.multiStateView)).viewState = MultiStateView.VIEW_STATE_CONTENT
                // User reports always use userReasons. Otherwise reportType picks the list, so
                // "reply" gives replayReasons, while null or an unknown value falls back to
                // roomReasons.
                val reason = if (isReportUser) {
                    viewState.reason_dict.userReasons
                } else {
                    when (reportType) {
                        "room" -> viewState.reason_dict.roomReasons
                        "device" -> viewState.reason_dict.deviceReasons
                        "post" -> viewState.reason_dict.postReasons
                        "reply" -> viewState.reason_dict.replayReasons
                        "comment" -> viewState.reason_dict.commentReasons
                        else -> {viewState.reason_dict.roomReasons}
                    }
                }
                reasonAdapter.setNewData(reason)
            }
        }, {
            it.printStackTrace()
        })

        val topActivity = ActivityStack.getInstance().topActivity
        if (topActivity !is MainActivity && topActivity !is BoostFlutterActivity) {
            addPic("")
        } else {
            addPic("")
        }
        // Image bytes passed by the caller are written to a timestamped .jpg under the SD card's
        // /Cuddle/ folder and attached. Any exception is only logged, and the picture is left out.
        intent.getByteArrayExtra("image_byte")?.let {
            val reportPicPath = SDCardUtil.getSDCardPath(this) + "/Cuddle/"
            val reportPicFile = "$reportPicPath" + "reportPic_" + System.currentTimeMillis() + ".jpg"
            try {
                FileUtils.ensureDirectory(reportPicPath)
                FileUtils.writeStreamToFile(ByteArrayInputStream(it), reportPicFile)

                timber.log.Timber.d("report_file $reportPicFile")
                addPic(reportPicFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    // An empty entry is the placeholder slot for adding another picture
    private fun addPic(pic: String?) {
        // A request for a placeholder returns early when the list is exactly a lone placeholder.
        // Otherwise the list is rebuilt so that one placeholder sits at the end.
        if (pic == "") {
            if (picAdapter.data.isNotEmpty() && picAdapter.data.first() == "") {
                return
            }
        }
        // Removing every placeholder first keeps the new path ahead of the slot. For example, [a,
        // ""] plus b becomes [a, b, ""], and [a, b, ""] plus c becomes [a, b, c], with no slot
        // left.
        picAdapter.data.removeAll { it.isNullOrEmpty() }

        if (!TextUtils.isEmpty(pic)) {
            picAdapter.addData(pic!!)
        }
        if (picAdapter.data.size < 3) {
            picAdapter.data.add("")
        }
        picAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10003 carries a content Uri. Its content is copied to a timestamped .jpg
        // under /Cuddle/share/, because the upload in reportImpl needs a real file path.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            data?.data?.let {

                val sharePicPath = SDCardUtil.getSDCardPath(this) + "/Cuddle/share/"
                val shareBanner = "$sharePicPath" + "reportPic_" + System.currentTimeMillis() + ".jpg"
                try {
                    FileUtils.ensureDirectory(sharePicPath)
                    FileUtils.writeStreamToFile(contentResolver.openInputStream(it), shareBanner)
                    addPic(shareBanner)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Stops rapid repeat taps from starting several reports at once.
        if (!clickUtils.tryAcquire()) {
            return
        }
        when (v?.id) {
            live.stream.video.vivi.chat.R.id.report_btn -> {
                reportImpl()
            }
        }
    }

    private fun reportImpl() {
        // A reason is checked before the comment, and each failed check shows a toast and sends
        // nothing.
        if (reasonAdapter.selectedPosition == -1) {
            ToastUtil.showResId(R.string.live_report_reason_empty_hint)
            return
        }
        val commits = findViewById<EditText>(R.id.input_msg).run {
            this.text.toString()
        }
        if (TextUtils.isEmpty(commits)) {
            ToastUtil.showResId(R.string.live_report_comments_empty_hint)
            return
        }

        // Cancels any earlier submit so only one upload-and-report chain runs.
        reportDisposable?.dispose()

        val loadingDialog: MaterialDialog = LoadingDialog.LoadingDialogBuilder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .build()
        loadingDialog.show()

        val reasonId = reasonAdapter.data[reasonAdapter.selectedPosition].id

        // Drops the placeholder, so only real picture paths are uploaded.
        val pics = picAdapter.data.filter { it.isNotEmpty() }


        // Each path is uploaded on the io scheduler and mapped to its returned URL, and toList
        // gathers them into one list. With no pictures, an empty list is still emitted, so the
        // report is sent without images. Because flatMap merges results as they finish, the URL
        // order can differ from the order the pictures were picked in.
        reportDisposable = Observable.just(pics).observeOn(Schedulers.io()).flatMap { picList ->
            Observable.fromIterable(picList).flatMap { picUrl ->
                timber.log.Timber.d("reportImpl upload:$picUrl")
                if (picUrl.isEmpty()) {
                    Observable.just("")
                } else {
                    val file = File(picUrl)
                    // The extension is the text after the last dot, for example
                    // "/x/Cuddle/reportPic_5.jpg" gives "jpg".
                    val ext = picUrl.substring(picUrl.lastIndexOf(".") + 1)
                    val uploadFileRequestBody = UploadFileRequestBody(file, object : UploadFileRequestBody.ProgressListener {
                        override fun onProgress(progress: Long, total: Long, done: Boolean) {

                        }
                    })
                    dataManager.uploadFile(UploadFile.TYPE.IMAGE, ext, uploadFileRequestBody).map {
                        it.url
                    }
                }
            }.toList().toObservable()
        }.observeOn(Schedulers.io()).concatMap {
            // User reports and reports of other kinds go to different calls; only the second
            // passes reportType. A null targetUid is sent as "".
            if (isReportUser) {
                liveDataManager.postLiveReport(targetUid ?: "", reasonId, commits, operate, it, roomLiveId)
            } else {
                liveDataManager.postLiveRoomReport(targetUid ?: "", reasonId, commits, operate, it, roomLiveId, reportType)
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingDialog.dismiss()
                    ToastUtil.showResId(R.string.live_chat_room_report_success)
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    it.printStackTrace()
                    loadingDialog.dismiss()
                })
    }

    override fun onDestroy() {
        // Disposing stops the callbacks from running on a destroyed activity.
        reportDisposable?.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only replaces the stored intent. Fields already filled from extras keep their values
        // unless injection runs again.
        setIntent(intent)
    }

    override fun layoutResId(): Int {
        return R.layout.activity_live_report
    }
}
